/*
 * Holds a deferred stop for a pair of motors. With action 2, run() hands both the large and small
 * Vibrator to NativeLibrary.cancelVibrators in one call; any other action leaves them untouched.
 */
package com.github.pritaren.duckstation;

import android.os.Vibrator;

public final class CancelVibratorsRunnable implements Runnable {
  public final int action;
  public final Vibrator largeVibrator;
  public final Vibrator smallVibrator;

  public CancelVibratorsRunnable(Vibrator largeVibrator, Vibrator smallVibrator, int action) {
    this.action = action;
    this.largeVibrator = largeVibrator;
    this.smallVibrator = smallVibrator;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 2:
        NativeLibrary.cancelVibrators(this.largeVibrator, this.smallVibrator);
        return;
    }
  }
}
