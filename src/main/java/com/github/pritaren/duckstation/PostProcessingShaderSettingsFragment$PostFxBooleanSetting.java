package com.github.pritaren.duckstation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

import k0.q_2;

import common.SettingsDataStore;

/**
 * Switch for one component of a vector option stored as comma-separated integers, with 1 for on
 * and 0 for off.
 */
public class PostProcessingShaderSettingsFragment$PostFxBooleanSetting extends SwitchPreferenceCompat {
  public int valueIndex;
  public Integer[] values;

  public PostProcessingShaderSettingsFragment$PostFxBooleanSetting(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public static String encodeInts(Integer[] values) {
    final StringBuilder sb = new StringBuilder();
    // {1, 0, 1} encodes as "1,0,1".
    for (int i = 0; i < values.length; i++) {
      if (i > 0)
        sb.append(',');

      sb.append(values[i].intValue());
    }

    return sb.toString();
  }

  public static Integer[] decodeInts(String value) {
    // At most four pieces. "1,2,3,4,5" leaves "4,5" as the last piece, which fails to parse and
    // becomes 0. "" becomes {0}.
    final String[] valueStrings = value.split(",", PostProcessingShaderOption.MAX_VECTOR_COMPONENTS);
    final Integer[] values = new Integer[valueStrings.length];
    for (int i = 0; i < valueStrings.length; i++) {
      try {
        values[i] = Integer.parseInt(valueStrings[i]);
      } catch (NumberFormatException ex) {
        values[i] = 0;
      }
    }

    return values;
  }

  @Override
  public final boolean e(boolean defaultValue) {
    final String decodedString = h(encodeInts(values));
    final Integer[] actualValues = decodeInts(decodedString);
    // Only the component at valueIndex is read. Any nonzero value counts as on. A component that
    // the stored value lacks is read from values.
    return ((valueIndex < actualValues.length ? actualValues[valueIndex] : values[valueIndex]) != 0);
  }

  @Override
  public final void x(Object defaultValue) {
    final q_2 dataStore = i();
    // With a SettingsDataStore that has no entry for n, nothing further happens. In every other
    // case the superclass handles it.
    if (dataStore != null && dataStore instanceof SettingsDataStore &&
            !((SettingsDataStore)dataStore).containsKey(n)) {
      return;
    }

    super.x(defaultValue);
  }

  @Override
  public final void z(boolean value) {
    // The whole vector is decoded, one slot is set, and it is re-encoded, so the other components
    // are kept as decoded. A short stored value takes its missing components from values.
    Integer[] actualValues = decodeInts(h(encodeInts(values)));
    if (actualValues.length < values.length) {
      final Integer[] padded = values.clone();
      System.arraycopy(actualValues, 0, padded, 0, actualValues.length);
      actualValues = padded;
    }
    actualValues[valueIndex] = value ? 1 : 0;
    C(encodeInts(actualValues));
  }
}
