/*
 * Keeps the screen and both paths in final fields for the core's system loop, which runs on this
 * thread until runSystemThread returns. The running flag can be cleared from another thread.
 */
package com.github.pritaren.duckstation;

/** The emulation thread: hands its activity and paths to the core's system loop. */
public final class EmulationThread extends Thread {
  public final EmulationActivity activity;
  public final String drivePath;
  public final String exePath;
  /** True from construction until NativeLibrary.stopEmulationThread clears it. */
  public boolean running = true;

  public EmulationThread(EmulationActivity activity, String drivePath, String exePath) {
    // The name lets this thread be told apart in thread dumps.
    super("EmulationThread");
    this.activity = activity;
    this.drivePath = drivePath;
    this.exePath = exePath;
  }

  @Override
  public final void run() {
    NativeLibrary.runSystemThread(activity, drivePath, exePath);
  }
}
