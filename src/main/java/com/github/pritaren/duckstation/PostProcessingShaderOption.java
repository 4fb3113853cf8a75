/*
 * Describes one tunable shader parameter: internal name, optional display name, category, tooltip,
 * dependent option name, a type code, a vector size, and per-component default, minimum, maximum
 * and step arrays plus optional choice labels. The value arrays are kept as Object arrays so
 * either Integer[] or Float[] can be stored. The static getters read one component from such an
 * array and return 0 for null, a wrong array type or an out-of-range index. Fields are set only in
 * the constructor.
 */
package com.github.pritaren.duckstation;

import android.text.TextUtils;

public class PostProcessingShaderOption {
  /**
   * Used as the split limit when comma-separated vectors are decoded, so at most four components
   * are read back.
   */
  public static final int MAX_VECTOR_COMPONENTS = 4;

  public static final int TYPE_INVALID = 0;
  public static final int TYPE_BOOL = 1;
  public static final int TYPE_INT = 2;
  public static final int TYPE_FLOAT = 3;

  private String name;
  private String uiName;
  private String dependentOption;
  private String category;
  private String tooltip;
  private int type;
  private int vectorSize;
  private Object[] defaultValue;
  private Object[] minValue;
  private Object[] maxValue;
  private Object[] stepValue;
  private String[] choiceOptions;

  public PostProcessingShaderOption(String name, String uiName, String dependentOption, String category, String tooltip,
                                    int type, int vectorSize, Object[] defaultValue, Object[] minValue, Object[] maxValue,
                                    Object[] stepValue, String[] choiceOptions) {
    this.name = name;
    this.uiName = uiName;
    this.dependentOption = dependentOption;
    this.category = category;
    this.tooltip = tooltip;
    this.type = type;
    this.vectorSize = vectorSize;
    this.defaultValue = defaultValue;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.stepValue = stepValue;
    this.choiceOptions = choiceOptions;
  }

  public static boolean getBoolValue(Object obj, int index) {
    // Bools are read through getIntValue, so they must be stored as Integer[]; any nonzero
    // component is true, and a Boolean[] array reads as false.
    return getIntValue(obj, index) != 0;
  }

  public static float getFloatValue(Object obj, int index) {
    // For Float[]{0.5f, 1f}, index 1 gives 1.0 and index 2 gives 0.0; an Integer[] argument always
    // gives 0.0.
    if (obj == null || !(obj instanceof Float[]))
      return 0.0f;
    else
      return (index < 0 || index >= ((Float[])obj).length) ? 0.0f : ((Float[])obj)[index];
  }

  public static int getIntValue(Object obj, int index) {
    if (obj == null || !(obj instanceof Integer[]))
      return 0;
    else
      return (index < 0 || index >= ((Integer[])obj).length) ? 0 : ((Integer[])obj)[index];
  }

  public String getCategory() {
    return category;
  }

  public String[] getChoiceOptions() {
    return choiceOptions;
  }

  /**
   * Returned as Object so callers can pass it straight to the static getters.
   */
  public Object getDefaultValue() {
    return defaultValue;
  }

  public String getDependentOption() {
    return dependentOption;
  }

  public Object getMaxValue() {
    return maxValue;
  }

  public Object getMinValue() {
    return minValue;
  }

  public String getName() {
    return name;
  }

  public Object getStepValue() {
    return stepValue;
  }

  public String getTooltip() {
    return tooltip;
  }

  public int getType() {
    return type;
  }

  public String getUiName() {
    return uiName;
  }

  public int getVectorSize() {
    return vectorSize;
  }

  public boolean hasCategory() {
    // TextUtils.isEmpty treats both null and "" as empty.
    return !TextUtils.isEmpty(category);
  }

  public boolean hasChoiceOptions() {
    return (choiceOptions != null);
  }

  public boolean hasUiName() {
    return !TextUtils.isEmpty(uiName);
  }
}
