/*
 * Holds the result of checking a disc image: a file name, an overall summary string and one
 * TrackResult per track. Each TrackResult records the track number, whether it is a pregap, its
 * hash, start time code, length and a pass or fail flag. It also builds display text for that
 * track. All fields are final, but getTracks hands back the same array the constructor received.
 */
package com.github.pritaren.duckstation;

import android.content.Context;

public class DiscVerifyResult {
  public static class TrackResult {
    public final int trackNumber;
    public final boolean pregap;
    public final String hash;
    public final String startTimeCode;
    public final String length;
    public final boolean result;

    public TrackResult(int trackNumber, boolean pregap, String hash, String startTimeCode, String length, boolean result) {
      this.trackNumber = trackNumber;
      this.pregap = pregap;
      this.hash = hash;
      this.startTimeCode = startTimeCode;
      this.length = length;
      this.result = result;
    }

    public String getHash() {
      return hash;
    }

    public String getLength() {
      return length;
    }

    public boolean getResult() {
      return result;
    }

    public String getStartTimeCode() {
      return startTimeCode;
    }

    /**
     * The context is not used; fixed English labels are joined, so start "A", length "B" and hash
     * "H" give "Start: A | Length: B | H".
     */
    public String getSummary(Context context) {
      return "Start: " + startTimeCode + " | " + "Length: " + length + " | " + hash;
    }

    /**
     * The pregap flag picks one of two format strings, and trackNumber fills the format argument
     * in either case.
     */
    public String getTitle(Context context) {
      return context.getString(pregap ? R.string.verify_result_dialog_pregap_title_format
                                      : R.string.verify_result_dialog_track_title_format, trackNumber);
    }

    public int getTrackNumber() {
      return trackNumber;
    }
  }

  public final String fileName;
  public final String summary;
  public final TrackResult[] tracks;

  public DiscVerifyResult(String fileName, String summary, TrackResult[] tracks) {
    this.fileName = fileName;
    this.summary = summary;
    this.tracks = tracks;
  }

  public String getFileName() {
    return fileName;
  }

  public String getSummary() {
    return summary;
  }

  public TrackResult getTrack(int index) {
    // The index must lie in 0 to getTrackCount() - 1; anything else throws
    // ArrayIndexOutOfBoundsException.
    return tracks[index];
  }

  public int getTrackCount() {
    return tracks.length;
  }

  public TrackResult[] getTracks() {
    return tracks;
  }
}
