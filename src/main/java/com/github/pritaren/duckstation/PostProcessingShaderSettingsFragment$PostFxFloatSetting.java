package com.github.pritaren.duckstation;

import android.content.Context;

/**
 * Spinner for one component of a float vector option stored as comma-separated floats.
 */
public class PostProcessingShaderSettingsFragment$PostFxFloatSetting extends FloatSpinBoxPreference {
  public int valueIndex;
  public Float[] values;

  public PostProcessingShaderSettingsFragment$PostFxFloatSetting(Context context) {
    super(context);
  }

  public static String encodeFloats(Float[] values) {
    final StringBuilder sb = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      if (i > 0)
        sb.append(',');

      // Uses Float's text form, so {0.5, 1} encodes as "0.5,1.0".
      sb.append((float) values[i]);
    }

    return sb.toString();
  }

  public static Float[] decodeFloats(String value) {
    // At most four pieces are produced. A piece that fails to parse becomes 0.0f.
    final String[] valueStrings = value.split(",", PostProcessingShaderOption.MAX_VECTOR_COMPONENTS);
    final Float[] values = new Float[valueStrings.length];
    for (int i = 0; i < valueStrings.length; i++) {
      try {
        values[i] = Float.parseFloat(valueStrings[i]);
      } catch (NumberFormatException ex) {
        values[i] = 0.0f;
      }
    }

    return values;
  }

  @Override
  public final boolean A(float value) {
    // Only the slot at valueIndex changes. The other decoded components are re-encoded as they
    // were. A short stored value takes its missing components from values.
    Float[] actualValues = decodeFloats(h(encodeFloats(values)));
    if (actualValues.length < values.length) {
      final Float[] padded = values.clone();
      System.arraycopy(actualValues, 0, padded, 0, actualValues.length);
      actualValues = padded;
    }
    actualValues[valueIndex] = value;
    return C(encodeFloats(actualValues));
  }

  @Override
  public final float f(float defaultValue) {
    final String decodedString = h(encodeFloats(values));
    final Float[] actualValues = decodeFloats(decodedString);
    // A component that the stored value lacks is read from values.
    return (valueIndex < actualValues.length ? actualValues[valueIndex] : values[valueIndex]);
  }
}
