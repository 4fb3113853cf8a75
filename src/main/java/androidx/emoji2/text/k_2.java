package androidx.emoji2.text;

import android.os.Vibrator;

import com.github.pritaren.duckstation.NativeLibrary;

public final class k_2 implements Runnable {
  public final int a;
  public final Object b;

  public k_2(Object obj, int i) {
    this.a = i;
    this.b = obj;
  }

  @Override
  public final void run() {
    switch (this.a) {
      case 3:
        NativeLibrary.cancelVibrator((Vibrator) this.b);
        return;
      case 4:
        NativeLibrary.playSoundFile((String) this.b);
        return;
    }
  }
}
