/*
 * A list preference for a shader option whose value is an index into its choice labels. The
 * constructor pairs the option's labels with their index strings "0", "1", and so on. U and x both
 * pass the label for the resolved index to J before storing. A non-numeric value falls back to the
 * default index, and an out-of-range index shows "<Unknown>".
 */
package com.github.pritaren.duckstation;

import android.content.Context;

import androidx.preference.ListPreference;

import k0.q_2;

import common.SettingsDataStore;

public class PostProcessingShaderSettingsFragment$PostFxChoiceSetting extends ListPreference {
  public final int defaultIndex;
  public final String[] choices;

  public PostProcessingShaderSettingsFragment$PostFxChoiceSetting(Context context, PostProcessingShaderOption option) {
    super(context, null);

    // The default is component 0 of an Integer[] default value; any other type yields index 0.
    defaultIndex = PostProcessingShaderOption.getIntValue(option.getDefaultValue(), 0);
    choices = option.getChoiceOptions();

    // Three labels give the value strings "0", "1" and "2".
    final String[] choiceValues = new String[choices.length];
    for (int i = 0; i < choiceValues.length; i++)
      choiceValues[i] = String.valueOf(i);

    W = choices;
    X = choiceValues;

    // The summary starts out as the default choice until the stored value is loaded.
    final String defaultString = (defaultIndex >= 0 && defaultIndex < choices.length) ? choices[defaultIndex] : "<Unknown>";
    J(defaultString);
  }

  @Override
  public final void U(String value) {
    int actualIndex;
    try {
      // With three choices, "2" shows choices[2], "abc" falls back to defaultIndex, and "7" shows
      // "<Unknown>".
      actualIndex = Integer.parseInt(value);
    } catch (NumberFormatException ex) {
      actualIndex = defaultIndex;
    }

    final String titleString = (actualIndex >= 0 && actualIndex < choices.length) ? choices[actualIndex] : "<Unknown>";
    J(titleString);

    // The raw string is passed on unchanged, even when it did not parse.
    super.U(value);
  }

  @Override
  public final void x(Object defaultValue) {
    // The default index, as a string, is the fallback argument to h.
    final String valueStr = h(String.valueOf(defaultIndex));
    int actualIndex;
    try {
      actualIndex = Integer.parseInt(valueStr);
    } catch (NumberFormatException ex) {
      actualIndex = defaultIndex;
    }

    final String titleString = (actualIndex >= 0 && actualIndex < choices.length) ? choices[actualIndex] : "<Unknown>";
    J(titleString);

    final q_2 dataStore = i();
    if (dataStore != null) {
      // When the key is absent, only the label is updated and nothing is stored.
      if (dataStore instanceof SettingsDataStore && !((SettingsDataStore)dataStore).containsKey(n))
        return;
    } else {
      // Without a data store, only apply when the key exists in shared preferences.
      if (!j().contains(n))
        return;
    }

    // The parsed index is re-encoded, so a non-numeric stored value goes through U as the default
    // index.
    U(String.valueOf(actualIndex));
  }
}
