package com.github.pritaren.duckstation;

import android.content.Context;

/**
 * Spinner for one component of an integer vector option stored as comma-separated integers.
 */
public class PostProcessingShaderSettingsFragment$PostFxIntegerSetting extends IntSpinBoxPreference {
  public int valueIndex;
  public Integer[] values;

  public PostProcessingShaderSettingsFragment$PostFxIntegerSetting(Context context) {
    super(context);
  }

  public static String encodeInts(Integer[] values) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      if (i > 0)
        sb.append(',');

      // {3, 0, 7} encodes as "3,0,7".
      sb.append(values[i].intValue());
    }

    return sb.toString();
  }

  public static Integer[] decodeInts(String value) {
    // At most four pieces are produced. A piece that fails to parse, including an empty one from
    // "1,", becomes 0.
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
  public final boolean B(int value) {
    final String encodedValues = encodeInts(values);
    // The whole vector is decoded and only the slot at valueIndex is replaced, so the other
    // components are kept. A short stored value takes its missing components from values.
    Integer[] actualValues = decodeInts(h(encodedValues));
    if (actualValues.length < values.length) {
      final Integer[] padded = values.clone();
      System.arraycopy(actualValues, 0, padded, 0, actualValues.length);
      actualValues = padded;
    }
    actualValues[valueIndex] = value;
    return C(encodeInts(actualValues));
  }

  @Override
  public final int g(int defaultValue) {
    final String decodedString = h(encodeInts(values));
    final Integer[] actualValues = decodeInts(decodedString);
    // A component that the stored value lacks is read from values.
    return (valueIndex < actualValues.length ? actualValues[valueIndex] : values[valueIndex]);
  }
}
