/*
 * Reads subtitle cues from a UTF-8 stream into a BillingFragment. It converts the start and end of
 * each timing line to milliseconds, with parse walking the lines and calling parseTimestamp on
 * each side of the arrow.
 */
package subtitle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

import subtitle.BillingFragment;

/**
 * 字幕ファイルをパースするためのクラスです。
 */
public class SubtitleParser {

  // Parses "HH:MM:SS,mmm" into milliseconds.
  public static long parseTimestamp(final String time) {
    // Example: "01:02:03,456" gives 3600000 + 120000 + 3000 + 456 = 3723456 ms.
    long hours = Long.parseLong(time.split(":")[0].trim()) * 3600000L;
    long minutes = Long.parseLong(time.split(":")[1].trim()) * 60000L;
    long seconds = Long.parseLong(time.split(":")[2].split(",")[0].trim()) * 1000L;
    long milliseconds = Long.parseLong(time.split(":")[2].split(",")[1].trim());
    return hours + minutes + seconds + milliseconds;
  }

  public static BillingFragment parse(final InputStream is) throws IOException {
    LineNumberReader reader = new LineNumberReader(new InputStreamReader(is, "UTF-8"));
    BillingFragment subtitleFragment = new BillingFragment();
    // Each cue: an index line, a timing line, then text lines up to a blank line.
    String index;
    while ((index = reader.readLine()) != null) {
      // Blank lines between cues are skipped, so the next non-blank line is taken as the index,
      // which is never parsed.
      if (index.trim().equals("")) continue;
      String timing = reader.readLine();
      String text = "";
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.trim().equals("")) break;
        // Each text line keeps a trailing newline, so a two-line cue ends with a newline after
        // both lines.
        text = text + line + "\n";
      }
      // Spaces around the arrow are removed by trim inside parseTimestamp, as in "00:00:01,000 -->
      // 00:00:02,500".
      long start = parseTimestamp(timing.split("-->")[0]);
      long end = parseTimestamp(timing.split("-->")[1]);
      subtitleFragment.getCues().add(new BillingFragment.Cue(start, end, text));
    }
    return subtitleFragment;
  }
}
