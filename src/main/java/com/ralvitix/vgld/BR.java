/*
 * Declares one public constant, _all, set to zero.
 */
package com.ralvitix.vgld;

public class BR {
  public static final int _all = 0;
}
