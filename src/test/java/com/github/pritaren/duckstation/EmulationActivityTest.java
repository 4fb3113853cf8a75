/*
 * Boots the emulation screen through Start.boot against empty disc files in the data directory. It
 * checks what the screen and library report while a game runs, after the screen closes, when the
 * disc cannot be opened, and through the pause menu's two buttons. quit() destroys any screen
 * still up, so each test starts without an emulation thread.
 */
package com.github.pritaren.duckstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmulationActivityTest {
  private ActivityController<EmulationActivity> controller;

  /** A disc image file in the data directory. */
  static File disc(String name) throws Exception {
    // Called before getDataDirectory because no screen has started the library at this point.
    NativeLibrary.initializeOnce(RuntimeEnvironment.getApplication(), false);
    File disc = new File(NativeLibrary.getDataDirectory(), name);
    // mkdirs covers names with folders, as in "sounds/click.wav"; an empty file is enough for
    // these tests.
    disc.getParentFile().mkdirs();
    disc.createNewFile();
    return disc;
  }

  @After
  public void quit() {
    // Skips screens that a test has already destroyed itself.
    if (controller != null && !controller.get().isDestroyed())
      controller.pause().stop().destroy();
  }

  @Test
  public void aDiscRunsUntilTheScreenCloses() throws Exception {
    File disc = disc("Runner.bin");
    // A same-named image in the covers directory is expected to become the game's cover path.
    File cover = new File(NativeLibrary.getCoversDirectory(), "Runner.png");
    cover.getParentFile().mkdirs();
    cover.createNewFile();

    controller = Start.boot(disc.getPath());
    EmulationActivity activity = controller.get();
    // The title is the disc's file name without its extension, and booting also sets
    // keep-screen-on.
    assertEquals("Runner", activity.getTitle().toString());
    assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    GameInfo game = NativeLibrary.getGameInfo();
    assertEquals(disc.getPath(), game.path);
    assertEquals("Runner", game.name);
    assertEquals(cover.getPath(), game.coverPath);
    assertTrue(NativeLibrary.hasEmulationThread());
    // While the game runs, the library's context is the emulation screen, not a main screen.
    assertSame(activity, NativeLibrary.getContext());

    // Closing the screen must stop the thread and clear both the game info and the emulation
    // screen reference.
    controller.pause().stop().destroy();
    assertFalse(NativeLibrary.hasEmulationThread());
    assertNull(NativeLibrary.getGameInfo());
    assertNull(NativeLibrary.getEmulationActivity());
  }

  @Test
  public void aMissingDiscIsReportedOnTheScreen() throws Exception {
    controller = Start.boot("/nonexistent/Missing.bin");
    // The core's error reaches the screen as a toast naming the path, and no game info is set.
    assertEquals("Failed to open disc image '/nonexistent/Missing.bin'.",
                 ShadowToast.getTextOfLatestToast());
    assertNull(NativeLibrary.getGameInfo());
  }

  @Test
  public void thePauseMenuResumesOrQuits() throws Exception {
    controller = Start.boot(disc("Paused.bin").getPath());

    AlertDialog menu = requestPauseMenu();
    // Requesting the menu pauses the system before any button is pressed.
    assertTrue(NativeLibrary.isSystemPaused());
    // Resume unpauses, dismisses the dialog and leaves the screen running; the idle runs what the
    // click posted.
    menu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(NativeLibrary.isSystemPaused());
    assertFalse(menu.isShowing());
    assertFalse(controller.get().isFinishing());

    menu = requestPauseMenu();
    // Quit finishes the screen instead of resuming.
    menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(controller.get().isFinishing());
  }

  /** Asks for the pause menu from another thread, as the core does, and returns the dialog. */
  private static AlertDialog requestPauseMenu() throws Exception {
    // getDeclaredMethod with setAccessible reaches the method even though it is not public.
    Method showPauseMenu = NativeLibrary.class.getDeclaredMethod("showPauseMenu");
    showPauseMenu.setAccessible(true);
    // The call comes from a separate thread, as it would from the core, so the dialog arrives
    // through the main looper. join and then idle make sure it has been shown before it is
    // fetched.
    Thread core = new Thread(() -> {
      try {
        showPauseMenu.invoke(null);
      } catch (ReflectiveOperationException e) {
        // Runnable cannot throw checked reflection errors, so they are wrapped.
        throw new AssertionError(e);
      }
    });
    core.start();
    core.join();
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(menu.isShowing());
    return menu;
  }
}
