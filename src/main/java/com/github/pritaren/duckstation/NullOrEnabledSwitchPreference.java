/*
 * Switch preference that stores its state as either true or absent instead of true/false. C writes
 * through the data store from j() when one exists and through shared preferences otherwise:
 * enabling writes true, while disabling passes null to i on the store or removes the key. e reads
 * the value back through the same source, treating a missing key as false.
 */
package com.github.pritaren.duckstation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

import a1.e_2;
import l1.f2_2;

public class NullOrEnabledSwitchPreference extends SwitchPreferenceCompat {
  public NullOrEnabledSwitchPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean C(boolean enabled) {
    if (!S())
      return false;

    final boolean isPersisted = e(!enabled);
    if (enabled == isPersisted) {
      return true;
    } else {
      final e_2 dataStore = j();
      if (dataStore != null) {
        if (enabled)
          dataStore.f(p, true);
        else
          dataStore.i(p, null);
      } else {
        SharedPreferences.Editor editor = e.getSharedPreferences().edit();
        if (enabled)
          editor.putBoolean(p, true);
        else
          editor.remove(p);
        editor.commit();
      }
      return true;
    }
  }

  @Override
  public final boolean e(boolean defaultReturnValue) {
    if (!S())
      return defaultReturnValue;

    final e_2 dataStore = j();
    if (dataStore != null) {
      if (dataStore instanceof f2_2) {
        final boolean exists = ((f2_2) dataStore).k(p);
        return exists ? dataStore.a(p, true) : false;
      }

      try {
        if (dataStore.d(p, null) == null)
          return false;

        return dataStore.a(p, true);
      } catch (Exception e) {
        try {
          return dataStore.a(p, true);
        } catch (Exception e2) {
          return defaultReturnValue;
        }
      }
    } else {
      SharedPreferences sharedPreferences = e.getSharedPreferences();
      return sharedPreferences.getBoolean(p, defaultReturnValue);
    }
  }
}
