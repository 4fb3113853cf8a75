package l1;

import android.os.Vibrator;

import com.github.pritaren.duckstation.NativeLibrary;

public final class q_2 implements Runnable {
  public final int a;
  public final Vibrator b;
  public final Vibrator c;

  public q_2(Vibrator vibrator, Vibrator vibrator2, int i) {
    this.a = i;
    this.b = vibrator;
    this.c = vibrator2;
  }

  @Override
  public final void run() {
    switch (this.a) {
      case 2:
        NativeLibrary.cancelVibrators(this.b, this.c);
        return;
    }
  }
}
