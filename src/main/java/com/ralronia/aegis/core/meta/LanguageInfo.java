/*
 * Plain holder for a language's code, label, resource path, version and description; the fields
 * are package-private, so code in this package can fill them after using the empty constructor.
 */
package com.ralronia.aegis.core.meta;

public class LanguageInfo {
  String code;
  String label;
  String path;
  int version;
  String description;

  public int getVersion() {
    return version;
  }

  public String getDescription() {
    return description;
  }

  public String getCode() {
    return code;
  }

  public String getPath() {
    return path;
  }

  public String getLabel() {
    return label;
  }

  public LanguageInfo() {
  }

  public LanguageInfo(String code, String label, String path, int version, String description) {
    this.code = code;
    this.label = label;
    this.path = path;
    this.description = description;
    this.version = version;
  }
}
