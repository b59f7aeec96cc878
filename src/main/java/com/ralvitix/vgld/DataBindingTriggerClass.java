/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvitix.vgld;

public class DataBindingTriggerClass {
}
