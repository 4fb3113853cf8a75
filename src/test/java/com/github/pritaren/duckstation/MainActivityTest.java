/*
 * Starts a fresh MainActivity before each test and destroys it afterwards. The tests check what
 * the library derives from the data directory: fixed subdirectory paths, input profiles and the
 * profile name chosen in settings.ini, game covers, and which screen is registered. They also
 * check that error toasts appear only while a main screen is registered.
 */
package com.github.pritaren.duckstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private ActivityController<MainActivity> controller;
  private File data;

  @Before
  public void start() {
    // setup() runs onCreate, which registers the screen and initializes the library, so the data
    // directory is known on the next line.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    data = new File(NativeLibrary.getDataDirectory());
  }

  @After
  public void quit() {
    // A test may already have destroyed the screen itself.
    if (!controller.get().isDestroyed())
      controller.pause().stop().destroy();
  }

  @Test
  public void startRegistersAndLaysOutTheDataDirectory() {
    assertSame(controller.get(), NativeLibrary.getContext());
    assertTrue(data.isDirectory());
    // Each directory is the data directory joined with a fixed name. The path helpers join a name
    // inside one of them, and profile and game-settings names gain ".ini".
    assertEquals(data + "/memcards", NativeLibrary.getMemoryCardDirectory());
    assertEquals(data + "/covers", NativeLibrary.getCoversDirectory());
    assertEquals(data + "/savestates", NativeLibrary.getSaveStateDirectory());
    assertEquals(data + "/bios", NativeLibrary.getBIOSDirectory());
    assertEquals(data + "/memcards/shared.mcd", NativeLibrary.getMemoryCardPath("shared.mcd"));
    assertEquals(data + "/inputprofiles/Arcade.ini", NativeLibrary.getInputProfilePath("Arcade"));
    assertEquals(data + "/gamesettings/SCES-00001.ini", NativeLibrary.getGameSettingsPath("SCES-00001"));
  }

  @Test
  public void destroyingAnOlderScreenKeepsTheNewerOneRegistered() {
    // The older screen is destroyed after the newer one registered, so its onDestroy must leave
    // the newer screen registered.
    ActivityController<MainActivity> older = controller;
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    older.pause().stop().destroy();
    assertSame(controller.get(), NativeLibrary.getContext());
  }

  @Test
  public void inputProfilesAreTheNamedIniFiles() throws Exception {
    File profiles = new File(data, "inputprofiles");
    // With no inputprofiles directory, the name list is empty rather than an error.
    assertEquals(List.of(), NativeLibrary.getInputProfileNames());
    profiles.mkdirs();
    // Only ".ini" files with a non-empty stem count: ".ini" and "notes.txt" are skipped, leaving
    // only "Arcade".
    for (String name : new String[] {"Arcade.ini", ".ini", "notes.txt"})
      new File(profiles, name).createNewFile();
    assertEquals(List.of("Arcade"), NativeLibrary.getInputProfileNames());

    File settings = new File(data, "settings.ini");
    // With settings.ini deleted, getInputProfileName returns an empty name.
    settings.delete();
    assertEquals("", NativeLibrary.getInputProfileName());
    // The key appears in two sections, and the expected value is Arcade from [Pad], not Other from
    // [Main].
    Files.writeString(settings.toPath(), "[Main]\nInputProfileName = Other\n[Pad]\nInputProfileName = Arcade\n");
    assertEquals("Arcade", NativeLibrary.getInputProfileName());
  }

  @Test
  public void gameListEntriesFindTheirCovers() throws Exception {
    // Covers match games by file name without extension, so Racer.jpg serves Racer.cue.
    File covers = new File(NativeLibrary.getCoversDirectory());
    covers.mkdirs();
    File cover = new File(covers, "Racer.jpg");
    cover.createNewFile();
    File withCover = new File(data, "Racer.cue");
    File withoutCover = new File(data, "Puzzle.bin");
    withCover.createNewFile();
    withoutCover.createNewFile();

    assertEquals(cover.getPath(), NativeLibrary.getGameListEntry(withCover.getPath()).getCoverPath());
    assertNull(NativeLibrary.getGameListEntry(withoutCover.getPath()).getCoverPath());
    // An existing game without a cover gives an entry with a null cover path. A path with no file
    // behind it gives no entry at all.
    assertNull(NativeLibrary.getGameListEntry(new File(data, "Missing.bin").getPath()));
  }

  @Test
  public void errorsShowOnTheMainScreenOnlyWhileItIsUp() {
    // Each call shows one toast: the message, or the title when the message is null. With both
    // null nothing is shown, so the count stays at 2.
    NativeLibrary.reportErrorAsync("Startup error", "No BIOS image found.");
    assertEquals("No BIOS image found.", ShadowToast.getTextOfLatestToast());
    NativeLibrary.reportErrorAsync("Startup error", null);
    assertEquals("Startup error", ShadowToast.getTextOfLatestToast());
    NativeLibrary.reportErrorAsync(null, null);
    assertEquals(2, ShadowToast.shownToastCount());

    // Once the screen is destroyed the library has no context, and the error is dropped instead of
    // shown.
    controller.pause().stop().destroy();
    assertNull(NativeLibrary.getContext());
    NativeLibrary.reportErrorAsync("Startup error", "Unseen");
    assertEquals(2, ShadowToast.shownToastCount());
  }
}
