/*
 * Static helpers for building path strings and formatted text. format uses String.format, so it
 * formats with the default locale.
 */
package com.github.pritaren.duckstation;

import java.io.File;

public class FileHelper {
  /** Joins the parts with the path separator, e.g. ("a", "b.ini") gives "a/b.ini". */
  public static String joinPath(String... parts) {
    return String.join(File.separator, parts);
  }

  public static String format(String format, Object... args) {
    return String.format(format, args);
  }
}
