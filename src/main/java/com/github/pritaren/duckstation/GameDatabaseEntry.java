/*
 * Immutable game database record holding a serial, a title and a compatibility rating.
 */
package com.github.pritaren.duckstation;

import common.CompatibilityRating;

public final class GameDatabaseEntry {
  public final String serial;
  public final String title;
  public final CompatibilityRating compatibilityRating;

  public GameDatabaseEntry(String serial, String title, int compatibilityRating) {
    this.serial = serial;
    this.title = title;
    // The int is an ordinal into CompatibilityRating.values(), so 0 maps to the first constant; a
    // value outside the range throws ArrayIndexOutOfBoundsException.
    this.compatibilityRating = CompatibilityRating.values()[compatibilityRating];
  }

  public CompatibilityRating getCompatibilityRating() {
    return compatibilityRating;
  }

  public String getSerial() {
    return serial;
  }

  public String getTitle() {
    return title;
  }
}
