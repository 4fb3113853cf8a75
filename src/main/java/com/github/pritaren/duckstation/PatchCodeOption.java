/*
 * An immutable name and 64-bit value pair. PatchCodeInfo looks options up by value and takes the
 * first match when values repeat.
 */
package com.github.pritaren.duckstation;

/** A named value of a patch code's option list. */
public class PatchCodeOption {
  private final String name;
  private final long value;

  public PatchCodeOption(String name, long value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public long getValue() {
    return value;
  }
}
