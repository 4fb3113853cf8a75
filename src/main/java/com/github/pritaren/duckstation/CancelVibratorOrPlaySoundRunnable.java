/*
 * Holds one deferred call and runs it when run() is invoked. Action 3 cancels the Vibrator in
 * argument, action 4 plays the sound-file path in argument, and any other action does nothing.
 */
package com.github.pritaren.duckstation;

import android.os.Vibrator;

public final class CancelVibratorOrPlaySoundRunnable implements Runnable {
  public final int action;
  public final Object argument;

  public CancelVibratorOrPlaySoundRunnable(Object argument, int action) {
    this.action = action;
    this.argument = argument;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 3:
        NativeLibrary.cancelVibrator((Vibrator) this.argument);
        return;
      case 4:
        NativeLibrary.playSoundFile((String) this.argument);
        return;
    }
  }
}
