/*
 * Drives the app in Robolectric's simulated Android from the command line. JUnit constructs the
 * test itself and passes it no arguments, so main hands an optional disc path to launch through a
 * system property. boot is shared with the tests for bringing the emulation screen up.
 */
package com.github.pritaren.duckstation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command's runner, outside the test suite. Robolectric runs only under JUnit's runner,
 * so main() runs launch() under it: the launcher activity is started as Android would, and what
 * the screen shows is printed with the data directory. Given a disc image's path, the emulation
 * screen is started for it, and its title and any toast or dialog on it are printed before it quits.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  private static final String DISC_PROPERTY = "start.disc";

  public static void main(String[] args) {
    // Only the first argument is used, and it must be set before runClasses, since launch reads
    // it.
    if (args.length > 0)
      System.setProperty(DISC_PROPERTY, args[0]);
    Result result = JUnitCore.runClasses(Start.class);
    for (Failure failure : result.getFailures())
      System.err.println(failure.getTrace());
    // The exit status is 0 only when nothing failed, so scripts can check the run.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * Starts the emulation screen for a disc image as Android would, then runs the UI thread's queue
   * until the core has reported its game or an error.
   */
  public static ActivityController<EmulationActivity> boot(String discPath)
      throws InterruptedException {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmulationActivity.class)
        .putExtra(EmulationActivity.EXTRA_BOOT_PATH, discPath);
    // setup() drives the activity through create, start and resume, so onCreate has returned and
    // the emulation thread has started before the loop.
    ActivityController<EmulationActivity> controller =
        Robolectric.buildActivity(EmulationActivity.class, intent).setup();
    // Waits at most 500 passes of 10 ms, about five seconds. Each pass sleeps and then runs what
    // the core posted to the main looper, such as the title or a toast. The loop ends early once
    // game info exists or any toast has shown.
    for (int i = 0; i < 500 && NativeLibrary.getGameInfo() == null
                    && ShadowToast.shownToastCount() == 0; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // One more idle runs anything posted after the last check, such as a title set just as game
    // info appeared.
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  @Test
  public void launch() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The launcher activity is resolved from the package's launch intent instead of being named,
    // so this starts whichever screen Android would.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    ActivityController<? extends Activity> main = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    System.out.println("Screen: " + main.get().getTitle());
    System.out.println("Data directory: " + NativeLibrary.getDataDirectory());

    String disc = System.getProperty(DISC_PROPERTY, "");
    if (!disc.isEmpty()) {
      // A relative path is made absolute against the working directory before booting.
      ActivityController<EmulationActivity> emulation = boot(new File(disc).getAbsolutePath());
      System.out.println("Emulation screen: " + emulation.get().getTitle());
      if (ShadowToast.shownToastCount() > 0)
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      if (dialog != null && dialog.isShowing())
        System.out.println("Dialog: " + shadowOf(dialog).getTitle());
      // Destroying the screen runs onDestroy, which stops the emulation thread before the main
      // screen is torn down.
      emulation.pause().stop().destroy();
      System.out.println("Emulation screen quit");
    }
    main.pause().stop().destroy();
  }
}
