/*
 * Immutable record of one error code with its title and message; getMessage supplies the text that
 * ErrorCodes2 returns for dictionary-defined codes.
 */
package com.ralronia.aegis.core.meta;

public class ErrorEntry {

  private final int code;
  private final String title;
  private final String message;

  public ErrorEntry(int code, String title, String message) {
    this.code = code;
    this.title = title;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

}
