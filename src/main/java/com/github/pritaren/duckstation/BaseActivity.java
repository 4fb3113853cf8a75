package com.github.pritaren.duckstation;

import android.app.Activity;

/** The common base of the program's two screens. */
public class BaseActivity extends Activity {
}
