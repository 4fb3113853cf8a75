package l1;

import android.os.Vibrator;

import com.github.pritaren.duckstation.NativeLibrary;

public final class p_2 implements Runnable {
  public final int a;
  public final Vibrator b;
  public final int c;

  public p_2(Vibrator vibrator, int i, int i2) {
    this.a = i2;
    this.b = vibrator;
    this.c = i;
  }

  @Override
  public final void run() {
    switch (this.a) {
      case 2:
        NativeLibrary.vibrateWithIntensity(this.b, this.c);
        return;
    }
  }
}
