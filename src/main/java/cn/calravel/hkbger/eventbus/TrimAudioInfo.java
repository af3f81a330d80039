/*
 * Serializable holder for one audio trim request: a source path, start and end time strings, and
 * an output path. Because it is Serializable it can be placed in an Intent or Bundle extra. clean
 * resets it for reuse. equals and hashCode identify a trim only by its source and time range, so
 * two requests that differ only in outputPath count as the same.
 */
package cn.calravel.hkbger.eventbus;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;

public class TrimAudioInfo implements Serializable {

    public String audioPath;

    public String audioStartTime;

    public String audioEndTime;

    public String outputPath;

    /**
     * Sets all four fields back to null, including outputPath, which equals does not compare.
     */
    public void clean() {
        audioPath = null;
        audioStartTime = null;
        audioEndTime = null;
        outputPath = null;
    }

    @Override
    public String toString() {
        return "{" +
                "audioPath='" + audioPath + '\'' +
                ", audioStartTime='" + audioStartTime + '\'' +
                ", audioEndTime='" + audioEndTime + '\'' +
                ", outputPath='" + outputPath + '\'' +
                '}';
    }

    /**
     * Checks run in this order: null, then type, then identity, then the three compared fields.
     * The instanceof test already rejects null, so the first check only returns early.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof TrimAudioInfo)) {
            return false;
        }

        if (obj == this) {
            return true; // 判断对象本身
        }

        // outputPath is not compared. Two trims of the same file and range that write to different
        // outputs are therefore equal.
        TrimAudioInfo target = (TrimAudioInfo) obj;
        if (!StringUtils.equalsIgnoreCase(target.audioEndTime, this.audioEndTime)) {
            return false;
        }

        if (!StringUtils.equalsIgnoreCase(target.audioStartTime, this.audioStartTime)) {
            return false;
        }

        if (!StringUtils.equalsIgnoreCase(target.audioPath, this.audioPath)) {
            return false;
        }

        return true;
    }

    /**
     * equals compares the three fields ignoring case (StringUtils.equalsIgnoreCase(String, String)), so each is hashed
     * case-folded the same way.
     */
    @Override
    public int hashCode() {
        // Each of the three strings first multiplies h by 31, so a null or empty field still
        // changes the result. Example: audioPath "A" with both times null gives 97 for 'a', then
        // 97*31=3007, then 3007*31=93217. Lower-case "a" gives the same value.
        int h = 0;
        for (String s : new String[]{audioPath, audioStartTime, audioEndTime}) {
            h = 31 * h;
            // The loop steps by code point, not by char, so a surrogate pair is folded as one
            // character.
            for (int i = 0; s != null && i < s.length(); i += Character.charCount(s.codePointAt(i))) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.codePointAt(i)));
            }
        }
        return h;
    }
}
