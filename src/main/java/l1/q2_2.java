package l1;

import com.github.pritaren.duckstation.NativeLibrary;

/** The two shared UI Runnables: e asks for the pause menu, f tells the screen the game changed. */
public final class q2_2 implements Runnable {
  public static final q2_2 e = new q2_2(0);
  public static final q2_2 f = new q2_2(1);

  public final int a;

  private q2_2(int i) {
    this.a = i;
  }

  @Override
  public final void run() {
    switch (this.a) {
      case 0:
        NativeLibrary.pauseMenuRequested();
        return;
      case 1:
        NativeLibrary.notifyGameChanged();
        return;
    }
  }
}
