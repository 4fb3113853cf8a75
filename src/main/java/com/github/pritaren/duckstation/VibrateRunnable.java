/*
 * Holds a deferred vibration. With action 2, run() passes the motor and its intensity to
 * NativeLibrary.vibrateWithIntensity; every other action does nothing.
 */
package com.github.pritaren.duckstation;

import android.os.Vibrator;

public final class VibrateRunnable implements Runnable {
  public final int action;
  public final Vibrator vibrator;
  public final int intensity;

  public VibrateRunnable(Vibrator vibrator, int intensity, int action) {
    this.action = action;
    this.vibrator = vibrator;
    this.intensity = intensity;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 2:
        NativeLibrary.vibrateWithIntensity(this.vibrator, this.intensity);
        return;
    }
  }
}
