/*
 * The private constructor makes these two instances the only ones, so callers post
 * PAUSE_MENU_REQUESTED or GAME_CHANGED and run() forwards to the matching NativeLibrary method.
 */
package com.github.pritaren.duckstation;

/** The two shared UI Runnables of the emulation screen: the pause menu and a changed game. */
public final class EmulationScreenRunnable implements Runnable {
  public static final EmulationScreenRunnable PAUSE_MENU_REQUESTED = new EmulationScreenRunnable(0);
  public static final EmulationScreenRunnable GAME_CHANGED = new EmulationScreenRunnable(1);

  public final int action;

  private EmulationScreenRunnable(int action) {
    this.action = action;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 0:
        NativeLibrary.pauseMenuRequested();
        return;
      case 1:
        NativeLibrary.notifyGameChanged();
        return;
    }
  }
}
