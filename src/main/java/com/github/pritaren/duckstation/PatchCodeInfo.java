/*
 * Describes one patch code: a name that may carry a category before a backslash, author,
 * description, body text, a database-origin flag, and either named option values or a numeric
 * range. The name getters split at the last backslash for grouping, and the option lookups turn a
 * stored number into an index or a label. A code is a choice option when options is non-null and a
 * range option when the end exceeds the start; both can hold at once.
 */
package com.github.pritaren.duckstation;

public class PatchCodeInfo {
  private static final String UNGROUPED_NAME = "Ungrouped";

  private final String name;
  private final String author;
  private final String description;
  private final PatchCodeOption[] options;
  private final int optionRangeStart;
  private final int optionRangeEnd;
  private final boolean fromDatabase;
  private final String body;

  public PatchCodeInfo(String name, String author, String description, PatchCodeOption[] options,
                       int optionRangeStart, int optionRangeEnd, boolean fromDatabase, String body) {
    this.name = name;
    this.author = author;
    this.description = description;
    this.options = options;
    this.optionRangeStart = optionRangeStart;
    this.optionRangeEnd = optionRangeEnd;
    this.fromDatabase = fromDatabase;
    this.body = body;
  }

  public String getAuthor() {
    return author;
  }

  public String getBody() {
    return body;
  }

  /** Returns the part of the code name before the last backslash, or "Ungrouped" if there is none. */
  public String getCategoryPart() {
    int separatorPos = name.lastIndexOf('\\');
    // For the name "Graphics\Widescreen" this gives "Graphics", and for "Widescreen" it gives
    // "Ungrouped".
    return (separatorPos >= 0) ? name.substring(0, separatorPos) : UNGROUPED_NAME;
  }

  /** Returns the first option's value, else the range start for range options, else 0. */
  public long getDefaultOptionValue() {
    // An empty options array falls through to the range check, not to options[0].
    if (options != null && options.length > 0)
      return options[0].getValue();
    else if (isRangeOption())
      return getOptionRangeStart();
    else
      return 0;
  }

  public String getDescription() {
    return description;
  }

  public String getName() {
    return name;
  }

  /** Returns the part of the code name after the last backslash, or the whole name if there is none. */
  public String getNamePart() {
    int separatorPos = name.lastIndexOf('\\');
    // A trailing backslash, as in "Graphics\", leaves nothing after it, so the whole name is
    // returned.
    return (separatorPos >= 0 && (separatorPos + 1) < name.length()) ? name.substring(separatorPos + 1) : name;
  }

  /**
   * On duplicate values the first matching index wins; -1 means no match or no options.
   */
  public int getOptionIndexForValue(long value) {
    if (options != null) {
      for (int i = 0; i < options.length; i++) {
        if (options[i].getValue() == value)
          return i;
      }
    }

    return -1;
  }

  public String getOptionNameForValue(long value) {
    if (options != null) {
      for (PatchCodeOption option : options) {
        if (option.getValue() == value)
          return option.getName();
      }
    }

    // Range codes and unmatched values show as plain decimal text, so 5 gives "5".
    return String.valueOf(value);
  }

  public int getOptionRangeEnd() {
    return optionRangeEnd;
  }

  public int getOptionRangeStart() {
    return optionRangeStart;
  }

  public PatchCodeOption[] getOptions() {
    return options;
  }

  public boolean isChoiceOption() {
    return (options != null);
  }

  public boolean isRangeOption() {
    // Equal bounds, such as 0 and 0, do not count as a range.
    return (optionRangeEnd > optionRangeStart);
  }
}
