/*
 * Bridges the Android app and the native emulator library, which is loaded in the static
 * initializer. Many members are JNI declarations for settings, save states, controller input,
 * achievements, media and the system thread. The Java helpers build paths from a data directory
 * that initializeOnce sets once, so they should only be used after it. Static state holds the main
 * and emulation activities, the emulation thread and the current game info; synchronized methods
 * guard it, and UI work is posted to the activity's UI thread. startEmulationThread and
 * stopEmulationThread bracket a session, and vibration requests become precomputed
 * VibrationEffects run on one background executor.
 */
package com.github.pritaren.duckstation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Surface;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeLibrary
{
  private static final String TAG = "NativeLibrary";

  public static final int DISPLAY_ALIGNMENT_TOP_OR_LEFT = 0;
  public static final int DISPLAY_ALIGNMENT_CENTER = 1;
  public static final int DISPLAY_ALIGNMENT_RIGHT_OR_BOTTOM = 2;
  public static final int PAD_VIBRATION_CAPABILITIES_NO_VIBRATION = 0;
  public static final int PAD_VIBRATION_CAPABILITIES_LARGE_SMALL_MOTORS = 1;
  public static final int PAD_VIBRATION_CAPABILITIES_SINGLE_MOTOR = 2;

  /**
   * Top of the accepted intensity range 1..255 and the size of the effect table; an intensity n is
   * played with the table entry at n - 1.
   */
  private static final int MAX_VIBRATION_INTENSITY = 255;

  /**
   * These session fields are shared across threads and guarded by the class lock in the
   * synchronized methods; unsynchronized readers copy a field into a local first.
   */
  private static MainActivity mMainActivity;
  private static EmulationActivity mEmulationActivity;
  private static EmulationThread mEmulationThread;

  private static ExecutorService mVibrationExecutor;
  /**
   * Null below API 26, because the table is only built there.
   */
  private static VibrationEffect[] mVibrationIntensityEffects;

  /**
   * LruCache counts entries by default, so at most 128 decoded drawables are kept, keyed by asset
   * name.
   */
  private static LruCache<String, Drawable> mDrawableCache = new LruCache<>(128);
  /**
   * Null until initializeOnce runs; every path helper below joins onto it.
   */
  private static String mDataDirectory;

  private static GameInfo mGameInfo;

  /**
   * Set only after native initialization succeeds, so a failed attempt is tried again on the next
   * call.
   */
  private static boolean mInitialized;

  static
  {
    // Runs on first use of the class, so the library is loaded before any native method here is
    // called.
    System.loadLibrary("duckstation-native");

    // VibrationEffect needs API 26; on older devices the table stays null and setVibratorIntensity
    // does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      mVibrationIntensityEffects = new VibrationEffect[MAX_VIBRATION_INTENSITY];
      // Entry i has amplitude i + 1 for 1000 ms: i = 0 gives amplitude 1 and i = 254 gives
      // amplitude 255, which covers the full one-shot amplitude range.
      for (int i = 0; i < MAX_VIBRATION_INTENSITY; i++)
        mVibrationIntensityEffects[i] = VibrationEffect.createOneShot(1000, i + 1);
    }
  }

  /**
   * Plain data holder, handed to native code as an array through setInputDevices.
   */
  public static class InputDeviceInfo
  {
    public Object vibratorManager;
    public Vibrator vibrators[];
    public String descriptor;
  }

  public static synchronized void setMainActivity(MainActivity activity) { mMainActivity = activity; }
  /**
   * Clears only when the given activity is the registered one, so tearing down an older activity
   * cannot null out a newer one that already registered itself.
   */
  public static synchronized void clearMainActivity(MainActivity activity)
  {
    if (mMainActivity == activity)
      mMainActivity = null;
  }

  /**
   * Returns the path to save files and directories.
   *
   * @return {@link String}
   */
  public static String getDataDirectory()
  {
    return mDataDirectory;
  }

  /**
   * Returns the path to the directory where memory cards
   * are saved.
   *
   * @return {@link String}
   */
  public static String getMemoryCardDirectory()
  {
    return FileHelper.joinPath(mDataDirectory, "memcards");
  }

  /**
   * Returns the path to the directory where covers
   * are saved.
   *
   * @return {@link String}
   */
  public static String getCoversDirectory()
  {
    return FileHelper.joinPath(mDataDirectory, "covers");
  }

  /**
   * Returns the path to the directory where save states
   * are saved.
   *
   * @return {@link String}
   */
  public static String getSaveStateDirectory()
  {
    return FileHelper.joinPath(mDataDirectory, "savestates");
  }

  /**
   * Returns the path to the directory where BIOS images are
   * located.
   *
   * @return {@link String}
   */
  public static String getBIOSDirectory()
  {
    return FileHelper.joinPath(mDataDirectory, "bios");
  }

  /**
   * Returns a list of input profile names.
   *
   * @return {@link List}
   */
  public static List<String> getInputProfileNames()
  {
    List<String> ret = new ArrayList<>();
    // If the directory is missing, listFiles returns null and the loop throws; the catch then
    // turns this into an empty list.
    final String dir = FileHelper.joinPath(mDataDirectory, "inputprofiles");
    try
    {
      final File[] files = new File(dir).listFiles();
      for (final File file : files)
      {
        final String name = file.getName();
        // Requiring more than four characters skips a file named just ".ini"; "Default.ini"
        // becomes "Default".
        if (name.length() > 4 && name.endsWith(".ini"))
          ret.add(name.substring(0, name.length() - 4));
      }
    }
    catch (Exception ignored)
    {
    }
    return ret;
  }

  /**
   * Returns path to a memory card image with the specified name.
   *
   * @return {@link String}
   */
  public static String getMemoryCardPath(String name)
  {
    // The name is joined as given, so the caller supplies any extension.
    return FileHelper.joinPath(mDataDirectory, "memcards", name);
  }

  /**
   * Returns path to an input profile.
   *
   * @return {@link String}
   */
  public static String getInputProfilePath(String name)
  {
    // Example: name "Pad1" gives <data>/inputprofiles/Pad1.ini.
    return FileHelper.joinPath(mDataDirectory, "inputprofiles", FileHelper.format("%s.ini", name));
  }

  /**
   * Returns the name of the input profile in use. Empty if no profile is in use.
   *
   * @return {@link String}
   */
  public static String getInputProfileName()
  {
    return getStringSettingValue("Pad", "InputProfileName", "");
  }

  /**
   * Returns path to a game's specific INI file.
   *
   * @return {@link String}
   */
  public static String getGameSettingsPath(String serial)
  {
    return FileHelper.joinPath(mDataDirectory, "gamesettings", FileHelper.format("%s.ini", serial));
  }

  /**
   * Returns a list of save state files for the specified serial.
   *
   * @return {@link SaveStateInfo}
   */
  public static native SaveStateInfo[] getSaveStateInfos(String serial, boolean resumeState);

  /**
   * Returns save state info for the specified slot.
   *
   * @return {@link SaveStateInfo}
   */
  public static native SaveStateInfo getSaveStateInfo(String serial, boolean resumeState, int index);

  /**
   * Returns save state info for the specified path.
   *
   * @return {@link SaveStateInfo}
   */
  public static native SaveStateInfo getSaveStateInfoForPath(String path);

  /**
   * Returns a float setting value.
   *
   * @param section The section the setting is in
   * @param key The name of the setting
   * @param defaultValue The default value, which will be returned if the setting does not exist
   *
   * @return The value of the setting
   */
  public static native float getFloatSettingValue(final String section, final String key,
      final float defaultValue);

  public static native int getIntSettingValue(final String section, final String key,
      final int defaultValue);

  public static native String getStringSettingValue(final String section, final String key,
      final String defaultValue);

  public static native boolean getBooleanSettingValue(final String section, final String key,
    final boolean defaultValue);

  public static native BIOSImageInfo importBIOSImage(byte[] data);

  public static native BIOSImageInfo[] findBIOSImages();

  public static native boolean hasAnyBIOSImages();

  public static native void setPatchCodeEnabled(int index, boolean enabled);

  public static native boolean addPatchCode(String section, String code);

  public static native boolean importPatchCodesFromString(String text);

  public static native PatchCodeInfo[] getPatchCodeList();

  public static native ControllerSettingInfo[] getPadSettings(String devtype);

  /**
   * Returns a list of controller binding info.
   *
   * @param devtype The devtype for the controller.
   *
   * @return {@link ControllerBindInfo}
   */
  public static native ControllerBindInfo[] getPadBinds(String devtype, boolean investigate);

  public static native HotkeyInfo[] getHotkeyInfoList();

  public static native void setPadMacroState(int macro, int button, boolean state);

  public static native void setPadValue(int button, int state, float value);

  public static native int getPadVibrationCapabilities(String devtype);

  // Cheevos
  public static native int getCheevoCount();

  public static native int getUnlockedCheevoCount();

  public static native int getLeaderboardCount();

  public static native boolean cheevosLogin(String username, String password);

  public static native void cheevosLogout();

  public static native Achievement[] getCheevoList();

  public static native Leaderboard[] getLeaderboardList();

  public static native Leaderboard.Entry[] getLeaderboardEntryList(int id);

  public static native boolean isCheevosActive();

  public static native boolean isCheevosChallengeModeActive();

  public static native String getCheevoBadgeURL(int cheevo);

  public static native int getCheevoPointsForGame();

  public static native int getCheevoMaximumPointsForGame();

  public static native String getCheevoGameTitle();

  public static native String getCheevoGameIconPath();

  // Media
  public static native boolean hasMediaSubImages();
  public static native int getMediaSubImageIndex();
  public static native boolean switchMediaSubImage(int index);
  public static native String[] getMediaSubImageTitles();
  public static native boolean setMediaFilename(String filename);

  /**
   * Returns a list of all cached game info entries.
   *
   * @return {@link GameListEntry}
   */
  public static native GameListEntry[] getGameListEntries();

  public static native GameListEntry getGameListEntry(String path);

  // Initializes the backend. Safe to call multiple times, does nothing if already initialized.
  public static boolean initializeOnce(Context context, boolean createGameList)
  {
    if (mInitialized)
      return true;

    // getExternalFilesDir returns null when shared storage is unavailable, so the app's internal
    // files directory is used instead.
    File dataRootDirectory = context.getExternalFilesDir(null);
    if (dataRootDirectory == null)
      dataRootDirectory = context.getFilesDir();
    // The directory is stored before native initialization, so it stays set even if that step
    // fails.
    mDataDirectory = dataRootDirectory.getAbsolutePath();
    // Passed as the last argument to native initialize, in the form "<manufacturer> <device>".
    final String deviceName = FileHelper.format("%s %s", Build.MANUFACTURER, Build.DEVICE);
    if (!initialize(context, mDataDirectory, context.getCacheDir().getAbsolutePath(), deviceName))
      return false;
    // Scans without invalidating the cache or the database, and reports no progress.
    if (createGameList)
      refreshGameList(false, false, null);
    mInitialized = true;

    return true;
  }

  public static native void refreshGameList(boolean invalidateCache, boolean invalidateDatabase,
                                            AndroidProgressCallback progressCallback);

  public static native void downloadCovers(String[] names, AndroidProgressCallback progressCallback);

  public static native boolean hasValidRenderSurface();

  public static native void addOSDMessage(String message, float duration);

  public static native void addKeyedOSDMessage(String key, String message, float duration);

  public static native boolean isFastForwardEnabled();

  public static native String getFullScmVersion();

  public static native String getScmVersion();

  public static native boolean isSystemPaused();

  public static native long getCurrentSessionTime();

  public static native void applySettings();

  public static native void setDefaultSettings();

  public static native void setDefaultPadSettings();

  public static native void reloadGameSettings();

  public static native void toggleSoftwareRenderer();

  public static native void setFastForwardEnabled(boolean enabled);

  public static native void setRewindState(boolean enabled);

  public static native void setDisplayAlignment(int alignment);

  public static native void handleAccelerometerUpdate(float ax, float ay, float az);

  public static native void handleControllerAxisEvent(int port, int buttons, float value);

  public static native void handleControllerButtonEvent(int port, int keyCode, boolean pressed);

  public static native boolean hasAnyBindingsForControllerButton(int port, int keyCode);

  public static native void toggleControllerAnalogMode();

  public static native void setControllerAnalogMode(int port, boolean enabled);

  public static native void setFullscreenUINotificationVerticalPosition(float start, float end);

  public static native void handlePointerEvent(int id, float x, float y);

  private static native boolean initialize(Context context, String userDirectory,
                                           String cacheDirectory, String exclusionHackName);

  // Changes the rendering window.
  public static native void changeSurface(Surface newSurface, int surfaceWidth, int surfaceHeight,
                                          float surfaceScale);

  public static native void runSystemThread(Context context, String drivePath, String exePath);

  public static native void stopSystemThreadLoop(boolean force);

  public static native void saveStateSlot(boolean global, int slot);

  public static native void loadStateSlot(boolean global, int slot);

  public static native void saveResumeState(boolean wait);

  public static native void waitForSaveStateFlush();

  public static native void pauseSystem(boolean paused);

  public static native void resetSystem();

  public static synchronized boolean hasEmulationThread()
  {
    return (mEmulationThread != null);
  }

  public static void notifyGameChanged()
  {
    emulationGameChangedUi();
  }

  public static void pauseMenuRequested()
  {
    showPauseMenuUi();
  }

  /**
   * Resets all three session fields together under the class lock, so no reader sees a
   * half-cleared session.
   */
  private static synchronized void clearState() {
    mEmulationThread = null;
    mEmulationActivity = null;
    mGameInfo = null;
  }

  /**
   * Starts the thread responsible for running the emulation.
   */
  public static synchronized void startEmulationThread(EmulationActivity activity, String drivePath, String exePath)
  {
    // The activity is stored before the thread starts, so onSystemStarting can find it if the
    // native side calls back during startup.
    mEmulationActivity = activity;
    Log.i("EmulationThread", FileHelper.format("Starting emulation thread (%s)...", drivePath));
    EmulationThread emulationThread = new EmulationThread(activity, drivePath, exePath);
    emulationThread.start();
    // The thread is published only after start; because this method is synchronized,
    // hasEmulationThread sees it once this method returns.
    mEmulationThread = emulationThread;
  }

  /**
   * Signals the emulation thread to stop, and waits for it to terminate.
   */
  public static void stopEmulationThread(boolean allowExit)
  {
    // The field is read once into a local, so the join below waits on the same thread even if the
    // field changes meanwhile.
    EmulationThread thread = mEmulationThread;
    if (thread == null)
      return;

    // Clear the thread's running flag.
    synchronized (thread)
    {
      thread.running = false;
    }
    // The native loop is told to stop only after the flag is cleared, and the join then blocks
    // until the thread has exited.
    stopSystemThreadLoop(allowExit);

    try
    {
      thread.join();
    }
    catch (InterruptedException e)
    {
      Log.i("EmulationThread", "join() interrupted: " + e.getMessage());
    }
    // Runs even when the join is interrupted, so the session state is dropped in both cases.
    clearState();
  }

  public static void onSystemStarting()
  {
    // notify must hold the activity's monitor, hence the synchronized block; it wakes only one
    // thread waiting on that monitor.
    EmulationActivity activity = mEmulationActivity;
    if (activity != null)
    {
      // Wake up whoever is waiting on the activity.
      synchronized (activity)
      {
        activity.notify();
      }
    }
  }

  public static void onSystemStarted()
  {
  }

  private static synchronized void onGameChanged(String path, String serial, String name)
  {
    // Objects.equals lets a null path match a stored null path, so repeated reports of the same
    // game do nothing; a first report always builds info.
    if (mGameInfo == null || !Objects.equals(path, mGameInfo.path))
    {
      String coverPath = null;
      // The cover is looked up in the game list only for a non-null path; it stays null when the
      // entry is missing.
      if (path != null)
      {
        GameListEntry entry = getGameListEntry(path);
        if (entry != null)
          coverPath = entry.getCoverPath();
      }

      mGameInfo = new GameInfo(path, serial, name, coverPath);
      // hasEmulationThread takes the same class lock, which is reentrant, so calling it here does
      // not block.
      if (hasEmulationThread() && mEmulationActivity != null)
        mEmulationActivity.runOnUiThread(EmulationScreenRunnable.GAME_CHANGED);
    }
  }

  private static synchronized void showPauseMenu()
  {
    if (hasEmulationThread() && mEmulationActivity != null)
      mEmulationActivity.runOnUiThread(EmulationScreenRunnable.PAUSE_MENU_REQUESTED);
  }

  private static void emulationGameChangedUi() {
    // Both guards return quietly when there is no session, so a late notification after the
    // session is stopped does nothing.
    if (!hasEmulationThread()) return;

    EmulationActivity activity = mEmulationActivity;
    if (activity == null) return;

    activity.setKeepScreenOn(true);
    activity.showGameTitle();
  }

  private static void showPauseMenuUi() {
    if (!hasEmulationThread()) return;

    EmulationActivity activity = mEmulationActivity;
    if (activity == null) return;

    activity.showPauseMenu();
  }

  public static synchronized void reportErrorAsync(String type, String message)
  {
    // Prefers the emulation activity and falls back to the main activity; with neither, the error
    // is dropped.
    Activity context = mEmulationActivity;
    if (context == null)
      context = mMainActivity;
    if (context == null)
      return;

    // The message is used if present, otherwise the type; if both are null nothing is shown.
    String errorMessage = (message != null) ? message : type;
    if (errorMessage != null)
      context.runOnUiThread(new ToastRunnable(context, errorMessage, 1));
  }

  public static void showToast(BaseActivity context, String text)
  {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  /**
   * Returns true once the request is posted to the UI thread, not once playback succeeds; it
   * returns false only when there is no emulation activity.
   */
  public static synchronized boolean playSoundAsync(String path)
  {
    if (mEmulationActivity == null)
      return false;
    
    mEmulationActivity.runOnUiThread(new CancelVibratorOrPlaySoundRunnable(path, 4));
    return true;
  }

  public static void playSoundFile(String path) {
    Context context = mEmulationActivity;
    if (context == null)
      return;

    try {
      AssetFileDescriptor fd;

      // Asset paths are opened through AssetManager; anything else is parsed as a Uri and opened
      // through the ContentResolver.
      if (path.startsWith("file:///android_asset/")) {
        // Sound is in an asset
        String assetPath = path.substring(22);  // Remove the 22 characters "file:///android_asset/"
        AssetManager assetManager = context.getAssets();
        fd = assetManager.openFd(assetPath);
      } else {
        // Sound is in an external file
        Uri soundUri = Uri.parse(path);
        ContentResolver contentResolver = context.getContentResolver();
        fd = contentResolver.openAssetFileDescriptor(soundUri, "r");
      }

      // openAssetFileDescriptor may return null, in which case nothing plays.
      if (fd == null)
        return;

      MediaPlayer mediaPlayer = new MediaPlayer();
      try {
        mediaPlayer.setDataSource(fd);
        mediaPlayer.prepare();
      } catch (Exception e) {
        // Don't care.
        mediaPlayer.release();
        return;
      } finally {
        // The player keeps its own copy of the descriptor.
        fd.close();
      }
      // The player is not kept anywhere else, so releasing it on completion is what frees it.
      mediaPlayer.setOnCompletionListener(MediaPlayer::release);
      mediaPlayer.start();
    } catch (Exception e) {
      // Don't care.
      return;
    }
  }

  public static void cancelVibrator(Vibrator v)
  {
    cancelVibration(v);
  }

  public static void vibrateWithIntensity(Vibrator v, int intensity)
  {
    playVibrationEffect(v, intensity);
  }

  /**
   * vl/il and vs/is pair each motor with its intensity. On API 31+ the work runs on the vibration
   * executor. If both intensities are zero, a cancel runnable is submitted. Otherwise each motor
   * above zero joins one parallel combination and each motor at zero is cancelled on its own.
   * Example: il = 200 and is = 0 add effect 199 (amplitude 200) for vl and cancel vs.
   */
  public static synchronized void setManagedVibratorIntensity(
      Object vm, Vibrator vl, int il, Vibrator vs, int is)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    {
      getVibrationExecutor().submit(() -> {
        if (il == 0 && is == 0)
        {
          // All vibration motors are off.
          getVibrationExecutor().submit(new CancelVibratorsRunnable(vl, vs, 2));
        }
        else
        {
          // Issue a single combined command for both motors.
          final android.os.CombinedVibration.ParallelCombination combination =
              android.os.CombinedVibration.startParallel();
          if (vl != null)
          {
            if (il > 0)
            {
              // Turning on this motor.
              combination.addVibrator(vl.getId(), mVibrationIntensityEffects[il - 1]);
            }
            else
            {
              // Turning off this motor.
              vl.cancel();
            }
          }

          if (vs != null)
          {
            if (is > 0)
            {
              // Turning on this motor.
              combination.addVibrator(vs.getId(), mVibrationIntensityEffects[is - 1]);
            }
            else
            {
              // Turning off this motor.
              vs.cancel();
            }
          }

          ((android.os.VibratorManager) vm).vibrate(combination.combine());
        }
      });
    }
    else
    {
      // Below API 31 each present motor is set on its own through the single-vibrator path.
      if (vl != null)
      {
        setVibratorIntensity(vl, il);
      }
      if (vs != null)
      {
        setVibratorIntensity(vs, is);
      }
    }
  }

  /**
   * Does nothing below API 26. Intensities of zero or less, or above 255, submit the cancel
   * runnable, and 1..255 submit a vibrate runnable. Both go to the one executor, so requests run
   * in the order they are submitted. Example: 0 or 300 cancels and 100 vibrates.
   */
  public static synchronized void setVibratorIntensity(Vibrator v, int intensity)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      if (intensity <= 0 || intensity > MAX_VIBRATION_INTENSITY)
        getVibrationExecutor().submit(new CancelVibratorOrPlaySoundRunnable(v, 3));
      else
        getVibrationExecutor().submit(new VibrateRunnable(v, intensity, 2));
    }
  }

  public static native void setInputDevices(InputDeviceInfo[] devices);

  /**
   * Null motors are skipped; the cancels run at once on the calling thread, unlike the
   * executor-based paths.
   */
  public static void cancelVibrators(Vibrator vl, Vibrator vs)
  {
    if (vl != null)
    {
      cancelVibrator(vl);
    }
    if (vs != null)
    {
      cancelVibrator(vs);
    }
  }

  public static byte[] readPackageFile(Context context, String name) {
    try (InputStream stream = context.getAssets().open(name, AssetManager.ACCESS_STREAMING)) {
      // Sizes the buffer from available() and reads it in one call; if a different number of bytes
      // comes back the result is null, as it is on an IOException.
      int numBytes = stream.available();
      byte[] bytes = new byte[numBytes];
      if (stream.read(bytes) != numBytes)
        return null;
      return bytes;
    } catch (IOException e) {
      return null;
    }
  }

  public static byte[] readPackageFile(String name) {
    // Uses getContext, which picks the emulation activity first and the main activity otherwise.
    return readPackageFile(getContext(), name);
  }

  public static String readPackageFileToString(Context context, String name) {
    try (InputStream input = context.getAssets().open(name, AssetManager.ACCESS_STREAMING)) {
      final int BUFFER_SIZE = 1024;
      final char[] buffer = new char[BUFFER_SIZE];
      final StringBuilder out = new StringBuilder();
      // Decodes as UTF-8 in 1024-character chunks until read returns zero or less; an IOException
      // gives null rather than partial text.
      Reader in = new InputStreamReader(input, "UTF-8");
      for (;;) {
        int rsz = in.read(buffer, 0, buffer.length);
        if (rsz <= 0)
          break;
        out.append(buffer, 0, rsz);
      }
      return out.toString();
    } catch (IOException e) {
      return null;
    }
  }

  public static String readPackageFileToString(String name) {
    return readPackageFileToString(getContext(), name);
  }

  /**
   * Loads a drawable from an asset. Responsible for caching as well.
   *
   * @param context Application context
   * @param name Name of the drawable
   */
  public static Drawable loadDrawableFromPackage(Context context, String name) {
    // A cache hit returns the shared instance without touching the assets.
    Drawable drawable = mDrawableCache.get(name);
    if (drawable != null)
      return drawable;

    AssetManager manager = context.getAssets();
    try (InputStream stream = manager.open(name)) {
      drawable =
          Drawable.createFromResourceStream(context.getResources(), new TypedValue(), stream, null);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }

    // put returns the previous value; a non-null one means another thread cached this name first,
    // so that entry is put back and returned so every caller gets the same instance.
    Drawable existing = mDrawableCache.put(name, drawable);
    if (existing == null)
      return drawable;

    // drawable was installed in the cache by a different thread, keep that one
    mDrawableCache.put(name, existing);
    return existing;
  }

  /**
   * Created lazily as a single-thread executor, so vibration commands run one at a time in
   * submission order.
   */
  private static ExecutorService getVibrationExecutor() {
    if (mVibrationExecutor == null)
    {
      mVibrationExecutor = Executors.newSingleThreadExecutor();
    }

    return mVibrationExecutor;
  }
  
  private static void cancelVibration(Vibrator v)
  {
    v.cancel();
  }

  /**
   * Strength indexes the effect table at strength - 1, so it must be within 1..255, and the table
   * exists only on API 26 and up.
   */
  @SuppressLint("NewApi")
  private static void playVibrationEffect(Vibrator v, int strength)
  {
    v.vibrate(mVibrationIntensityEffects[strength - 1]);
  }

  public static synchronized Context getContext()
  {
    // Prefers the emulation activity and falls back to the main activity; returns null when
    // neither is registered.
    return (mEmulationActivity != null) ? mEmulationActivity : mMainActivity;
  }

  public static synchronized EmulationActivity getEmulationActivity()
  {
    return mEmulationActivity;
  }

  public static synchronized GameInfo getGameInfo()
  {
    return mGameInfo;
  }
}
