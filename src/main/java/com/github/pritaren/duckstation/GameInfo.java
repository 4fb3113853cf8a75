/*
 * Immutable once built. NativeLibrary.getGameInfo returns it, and EmulationActivity.showGameTitle
 * takes the name from it for the title.
 */
package com.github.pritaren.duckstation;

/** The running game: path, serial, name and cover path. */
public final class GameInfo {
  public final String path;
  public final String serial;
  public final String name;
  public final String coverPath;

  public GameInfo(String path, String serial, String name, String coverPath) {
    this.path = path;
    this.serial = serial;
    this.name = name;
    this.coverPath = coverPath;
  }
}
