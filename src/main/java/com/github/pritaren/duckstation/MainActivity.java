package com.github.pritaren.duckstation;

import android.os.Bundle;

import l1.v_2;

/** The launcher screen: registers itself and starts the backend. */
public class MainActivity extends v_2 {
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
