package l1;

import com.github.pritaren.duckstation.EmulationActivity;
import com.github.pritaren.duckstation.NativeLibrary;

/** The emulation thread: hands its activity and paths to the core's system loop. */
public final class x1_2 extends Thread {
  public final EmulationActivity a;
  public final String b;
  public final String c;
  /** Running: true from construction until NativeLibrary.stopEmulationThread clears it. */
  public boolean f = true;

  public x1_2(EmulationActivity activity, String drivePath, String exePath) {
    super("EmulationThread");
    this.a = activity;
    this.b = drivePath;
    this.c = exePath;
  }

  @Override
  public final void run() {
    NativeLibrary.runSystemThread(a, b, c);
  }
}
