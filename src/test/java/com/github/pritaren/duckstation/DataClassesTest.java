/*
 * Checks the plain data classes the core fills in, through their getters: disc-verify track titles
 * and summaries, database ratings stored as enum ordinals, and patch-code names split into
 * category and name. It also checks option lookups by value and typed reads from shader option
 * arrays. Each test builds its objects directly, with no screen or core.
 */
package com.github.pritaren.duckstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import common.CompatibilityRating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataClassesTest {
  @Test
  public void discVerifyTracksHaveTitlesAndSummaries() {
    Context context = RuntimeEnvironment.getApplication();
    // The second argument marks a pregap: true gives "Track 2 Pregap" and false gives plain "Track
    // 2".
    DiscVerifyResult.TrackResult pregap =
        new DiscVerifyResult.TrackResult(2, true, "1a2b", "00:00:00", "00:02:00", true);
    DiscVerifyResult.TrackResult track =
        new DiscVerifyResult.TrackResult(2, false, "3c4d", "00:02:00", "41:10:05", false);
    assertEquals("Track 2 Pregap", pregap.getTitle(context));
    assertEquals("Track 2", track.getTitle(context));
    // The summary leaves out the track number and pregap flag and ends with the hash.
    assertEquals("Start: 00:02:00 | Length: 41:10:05 | 3c4d", track.getSummary(context));
  }

  @Test
  public void gameDatabaseRatingsAreOrdinals() {
    // 4 is PLAYABLE's ordinal, counting UNKNOWN as 0. An ordinal equal to the constant count, 6,
    // is past the end, so the constructor throws.
    assertEquals(CompatibilityRating.PLAYABLE,
                 new GameDatabaseEntry("SLES-00002", "Racer", 4).getCompatibilityRating());
    assertThrows(ArrayIndexOutOfBoundsException.class,
                 () -> new GameDatabaseEntry("SLES-00002", "Racer", CompatibilityRating.values().length));
  }

  @Test
  public void patchCodeNamesSplitAtTheLastBackslash() {
    PatchCodeInfo grouped = new PatchCodeInfo("Cheats\\Player\\Infinite Health", "", "", null, 0, 0, false, "");
    assertEquals("Cheats\\Player", grouped.getCategoryPart());
    assertEquals("Infinite Health", grouped.getNamePart());
    // Without a backslash, the category falls back to "Ungrouped" and the whole string is the
    // name.
    PatchCodeInfo ungrouped = new PatchCodeInfo("Widescreen", "", "", null, 0, 0, false, "");
    assertEquals("Ungrouped", ungrouped.getCategoryPart());
    assertEquals("Widescreen", ungrouped.getNamePart());
    // A trailing backslash leaves nothing after it, so no split happens and the whole string stays
    // the name.
    assertEquals("Cheats\\", new PatchCodeInfo("Cheats\\", "", "", null, 0, 0, false, "").getNamePart());
  }

  @Test
  public void patchCodeOptionsAreLookedUpByValue() {
    PatchCodeOption[] options = {
        new PatchCodeOption("Slow", 1), new PatchCodeOption("Fast", 5), new PatchCodeOption("Also fast", 5)};
    PatchCodeInfo choice = new PatchCodeInfo("Speed", "", "", options, 0, 0, false, "");
    // A choice option defaults to its first option's value, here 1 from "Slow".
    assertEquals(1, choice.getDefaultOptionValue());
    // Value 5 appears twice, and the first match, index 1, wins. An absent value gives -1.
    assertEquals(1, choice.getOptionIndexForValue(5));
    assertEquals(-1, choice.getOptionIndexForValue(7));
    assertEquals("Fast", choice.getOptionNameForValue(5));
    // A value with no option is named by its decimal text.
    assertEquals("7", choice.getOptionNameForValue(7));

    // With no option list and min 3 to max 9, this is a range option that defaults to its minimum.
    PatchCodeInfo range = new PatchCodeInfo("Lives", "", "", null, 3, 9, false, "");
    assertTrue(range.isRangeOption());
    assertFalse(range.isChoiceOption());
    assertEquals(3, range.getDefaultOptionValue());
    // When min equals max, here 4 and 4, the default is 0 rather than 4.
    assertEquals(0, new PatchCodeInfo("Fixed", "", "", null, 4, 4, false, "").getDefaultOptionValue());
  }

  @Test
  public void shaderOptionsReadOnlyTheirOwnType() {
    // Each getter reads only elements of its own boxed type. An index past the end, another
    // element type or a null array yields 0, 0.0f or false.
    Integer[] ints = {0, 3};
    Float[] floats = {1.5f};
    assertEquals(3, PostProcessingShaderOption.getIntValue(ints, 1));
    assertEquals(0, PostProcessingShaderOption.getIntValue(ints, 2));
    assertEquals(0, PostProcessingShaderOption.getIntValue(floats, 0));
    assertEquals(1.5f, PostProcessingShaderOption.getFloatValue(floats, 0), 0.0f);
    assertEquals(0.0f, PostProcessingShaderOption.getFloatValue(ints, 1), 0.0f);
    assertEquals(0.0f, PostProcessingShaderOption.getFloatValue(null, 0), 0.0f);
    // A bool is read from an Integer as nonzero, so 0 gives false and 3 gives true.
    assertFalse(PostProcessingShaderOption.getBoolValue(ints, 0));
    assertTrue(PostProcessingShaderOption.getBoolValue(ints, 1));
  }
}
