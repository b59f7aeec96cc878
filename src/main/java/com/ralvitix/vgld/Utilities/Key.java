/*
 * Shared string literals, including the "{Blank}" marker, kept in one place so every comparison
 * uses the same case-sensitive spelling.
 */
package com.ralvitix.vgld.Utilities;

public class Key {
    public static final String fillInBlank = "fillintheblank";
    public static final String subjective = "subjective";
    public static final String noanswer = "noanswer";
    public static final String subString = "{Blank}";
    public static final String text = "text";
}
