/*
 * Reads files packaged with the app through the library: the raw bytes and UTF-8 text of a text
 * fixture, null for names that are absent, and drawables that are decoded once and then returned
 * from a cache.
 */
package com.github.pritaren.duckstation;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PackageFilesTest {
  @Test
  public void packageFilesAreReadAsBytesOrText() {
    // A main screen is up during the reads and destroyed afterwards.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    // The fixture's non-ASCII characters make the text read show that the bytes are decoded as
    // UTF-8.
    assertArrayEquals("Pad \u00e9\u266a\n".getBytes(UTF_8), NativeLibrary.readPackageFile("text.txt"));
    assertEquals("Pad \u00e9\u266a\n", NativeLibrary.readPackageFileToString("text.txt"));
    assertNull(NativeLibrary.readPackageFile("missing.txt"));
    assertNull(NativeLibrary.readPackageFileToString("missing.txt"));
    controller.pause().stop().destroy();
  }

  @Test
  public void drawablesAreLoadedOnceThenCached() {
    Context context = RuntimeEnvironment.getApplication();
    Drawable cover = NativeLibrary.loadDrawableFromPackage(context, "cover.png");
    assertNotNull(cover);
    assertEquals(4, cover.getIntrinsicWidth());
    // The second load returns the very same instance, so it comes from the cache; a missing name
    // gives null.
    assertSame(cover, NativeLibrary.loadDrawableFromPackage(context, "cover.png"));
    assertNull(NativeLibrary.loadDrawableFromPackage(context, "missing.png"));
  }
}
