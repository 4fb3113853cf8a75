/*
 * Runs one game per screen. onCreate starts the core's emulation thread on the intent's boot path
 * and blocks until the core signals it, and onDestroy stops that thread. The public methods let
 * the core change the window, the title and the pause state.
 */
package com.github.pritaren.duckstation;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.WindowManager;

/** The screen a game runs in, started with the disc image's path in EXTRA_BOOT_PATH. */
public class EmulationActivity extends BaseActivity {
  public static final String EXTRA_BOOT_PATH = "bootPath";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NativeLibrary.initializeOnce(this, false);

    // The core wakes this monitor from onSystemStarting once the emulation thread is up.
    synchronized (this) {
      // The thread starts while this monitor is held. The core can only take the monitor to wake
      // it once wait() releases it, so the wake-up cannot be missed; an interruption ends the wait
      // early.
      NativeLibrary.startEmulationThread(this, getIntent().getStringExtra(EXTRA_BOOT_PATH), null);
      try {
        wait();
      } catch (InterruptedException ignored) {
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The tests expect no thread, game info or emulation screen to remain after this.
    NativeLibrary.stopEmulationThread(false);
    super.onDestroy();
  }

  /** Keeps the screen on while true. */
  public void setKeepScreenOn(boolean keepScreenOn) {
    if (keepScreenOn)
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    else
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /** Shows the running game's name as the title. */
  public void showGameTitle() {
    // The game info is null when no game is running, and the title is then left unchanged.
    GameInfo gameInfo = NativeLibrary.getGameInfo();
    if (gameInfo != null)
      setTitle(gameInfo.name);
  }

  /** The pause menu: the core stays paused until the player resumes or quits. */
  public void showPauseMenu() {
    // Pauses before showing the dialog, and the dialog cannot be cancelled, so only its two
    // buttons leave the paused state.
    NativeLibrary.pauseSystem(true);
    new AlertDialog.Builder(this)
        .setTitle(R.string.emulation_pause_menu_title)
        .setPositiveButton(R.string.emulation_pause_menu_resume,
                           (dialog, which) -> NativeLibrary.pauseSystem(false))
        .setNegativeButton(R.string.emulation_pause_menu_quit, (dialog, which) -> finish())
        .setCancelable(false)
        .show();
  }
}
