/*
 * Holds only the cover path, fixed at construction; the tests expect a same-named file in the
 * covers directory.
 */
package com.github.pritaren.duckstation;

/** One game in the list; made by the core. */
public class GameListEntry {
  private final String coverPath;

  public GameListEntry(String coverPath) {
    this.coverPath = coverPath;
  }

  /** The cover image's path, or null when the game has none. */
  public String getCoverPath() {
    return coverPath;
  }
}
