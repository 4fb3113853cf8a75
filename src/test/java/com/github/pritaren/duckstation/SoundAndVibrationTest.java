/*
 * Stands in recording fakes for the device's motors and vibrator manager, and Robolectric's shadow
 * for media playback, then checks what the library plays. Sounds are expected only while an
 * emulation screen is up. A single motor vibrates for 1000 ms at an intensity within range and is
 * cancelled otherwise. A managed pair vibrates through the manager, and a motor at 0 is cancelled
 * on its own.
 */
package com.github.pritaren.duckstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.CombinedVibration;
import android.os.Looper;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundAndVibrationTest {
  /** A device's motor: records each effect it plays and each cancel, in order. */
  static class Motor extends Vibrator {
    /**
     * Calls go into a blocking queue so that next() can wait for calls that arrive asynchronously.
     */
    final BlockingQueue<Object> calls = new LinkedBlockingQueue<>();
    final int id;

    Motor(int id) {
      this.id = id;
    }

    Object next() throws InterruptedException {
      // Returns null after five seconds without a call, so a missing call fails the assertion
      // instead of hanging the test.
      return calls.poll(5, TimeUnit.SECONDS);
    }

    @Override public int getId() { return id; }
    @Override public boolean hasVibrator() { return true; }
    @Override public boolean hasAmplitudeControl() { return true; }
    @Override public void cancel() { calls.add("cancel"); }
    /**
     * A filtered cancel is recorded the same way as a plain one.
     */
    @Override public void cancel(int usageFilter) { cancel(); }
    /**
     * Records the effect passed to the vibrate overload that takes a uid and a package.
     */
    @Override public void vibrate(int uid, String opPkg, VibrationEffect effect, String reason,
                                  VibrationAttributes attributes) {
      calls.add(effect);
    }
  }

  /** A device's vibrator manager: records each combined vibration. */
  static class Motors extends VibratorManager {
    /**
     * Only combined vibrations are recorded. The manager reports no motors of its own, so the test
     * passes its motors in directly.
     */
    final BlockingQueue<CombinedVibration> vibrations = new LinkedBlockingQueue<>();

    @Override public int[] getVibratorIds() { return new int[0]; }
    @Override public Vibrator getVibrator(int id) { return null; }
    @Override public Vibrator getDefaultVibrator() { return null; }
    @Override public void cancel() {}
    @Override public void cancel(int usageFilter) {}
    @Override public void vibrate(int uid, String opPkg, CombinedVibration effect, String reason,
                                  VibrationAttributes attributes) {
      vibrations.add(effect);
    }
  }

  private ActivityController<EmulationActivity> controller;

  @After
  public void quit() {
    if (controller != null && !controller.get().isDestroyed())
      controller.pause().stop().destroy();
  }

  @Test
  public void soundsPlayOnlyWhileTheEmulationScreenIsUp() throws Exception {
    // Every media source reports a 100 ms length so players can be prepared, and each new player's
    // shadow is collected so its state can be checked.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    List<ShadowMediaPlayer> players = new ArrayList<>();
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    // playSoundAsync is expected to succeed only while this booted screen is up.
    controller = Start.boot(EmulationActivityTest.disc("Sound.bin").getPath());

    assertTrue(NativeLibrary.playSoundAsync("file:///android_asset/beep.wav"));
    // Both an asset URI and a file URI are accepted; idling the main looper lets each player
    // start.
    assertTrue(NativeLibrary.playSoundAsync(Uri.fromFile(EmulationActivityTest.disc("sounds/click.wav")).toString()));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, players.size());
    for (ShadowMediaPlayer player : players)
      assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

    // Once the screen is gone, playSoundAsync refuses and returns false.
    controller.pause().stop().destroy();
    assertFalse(NativeLibrary.playSoundAsync("file:///android_asset/beep.wav"));
  }

  @Test
  public void aMotorVibratesAtItsIntensityAndStopsOutsideTheRange() throws Exception {
    Motor motor = new Motor(1);
    // Intensity 128 becomes a 1000 ms one-shot at amplitude 128.
    NativeLibrary.setVibratorIntensity(motor, 128);
    assertEquals(VibrationEffect.createOneShot(1000, 128), motor.next());
    // 0 and 256 lie outside the accepted intensities, so each one cancels instead of vibrating.
    NativeLibrary.setVibratorIntensity(motor, 0);
    assertEquals("cancel", motor.next());
    NativeLibrary.setVibratorIntensity(motor, 256);
    assertEquals("cancel", motor.next());
  }

  @Test
  public void managedMotorsVibrateTogetherOrStop() throws Exception {
    Motors manager = new Motors();
    Motor large = new Motor(1);
    Motor small = new Motor(2);

    // The small motor at 0 is cancelled on its own, while the large motor's effect goes through
    // the manager.
    NativeLibrary.setManagedVibratorIntensity(manager, large, 200, small, 0);
    assertEquals("cancel", small.next());
    CombinedVibration vibration = manager.vibrations.poll(5, TimeUnit.SECONDS);
    // getEffects is keyed by motor id, so get(1) is the large motor's effect, and id 2 has none.
    assertEquals(VibrationEffect.createOneShot(1000, 200),
                 ((CombinedVibration.Stereo) vibration).getEffects().get(1));
    assertFalse(vibration.hasVibrator(2));

    // With both intensities at 0, each motor receives its own cancel.
    NativeLibrary.setManagedVibratorIntensity(manager, large, 0, small, 0);
    assertEquals("cancel", large.next());
    assertEquals("cancel", small.next());
  }
}
