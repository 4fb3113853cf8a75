/*
 * The main screen registers itself before initializing the library. On destroy it unregisters only
 * itself, so a newer main screen stays registered.
 */
package com.github.pritaren.duckstation;

import android.os.Bundle;

/** The launcher screen: registers itself and starts the backend. */
public class MainActivity extends BaseActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    NativeLibrary.setMainActivity(this);
    NativeLibrary.initializeOnce(this, true);
  }

  @Override
  protected void onDestroy() {
    NativeLibrary.clearMainActivity(this);
    super.onDestroy();
  }
}
