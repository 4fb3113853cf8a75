/*
 * Context and message are held as Object and cast only in run(), so a wrong type fails there with
 * ClassCastException. Any action other than 1 does nothing.
 */
package com.github.pritaren.duckstation;

public final class ToastRunnable implements Runnable {
  public final int action;
  public final Object context;
  public final Object message;

  public ToastRunnable(Object context, Object message, int action) {
    this.action = action;
    this.context = context;
    this.message = message;
  }

  @Override
  public final void run() {
    switch (this.action) {
      case 1:
        // Shows the message as a long toast on the given screen.
        NativeLibrary.showToast((BaseActivity) this.context, (String) this.message);
        return;
    }
  }
}
