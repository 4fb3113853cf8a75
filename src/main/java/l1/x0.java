package l1;

import com.github.pritaren.duckstation.NativeLibrary;

public final class x0 implements Runnable {
  public final int a;
  public final Object b;
  public final Object c;

  public x0(Object obj, Object obj2, int i) {
    this.a = i;
    this.b = obj;
    this.c = obj2;
  }

  @Override
  public final void run() {
    switch (this.a) {
      case 1:
        // Shows the message as a long toast on the given screen.
        NativeLibrary.showToast((v_2) this.b, (String) this.c);
        return;
    }
  }
}
