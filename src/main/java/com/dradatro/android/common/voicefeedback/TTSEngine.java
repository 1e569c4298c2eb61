/*
 * Rounds a number to the given decimals and turns it into word file names. The thousands and the
 * rest below a thousand go to the language subclass, then "point" and the fraction digits one by
 * one, with "minus" put in front when needed.
 */
package com.dradatro.android.common.voicefeedback;

import com.dradatro.android.common.util.VoiceNumberOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a number into the sound files that speak it in one language. The files of a language are
 * named by the number a word stands for ("1", "20", "100", "1000"); other forms of such a word carry
 * a suffix: "1f"/"1m" the female/male form of one, "20e"/"100e" the form that joins with the next
 * word, "20s"/"100s"/"1000s" the plural form. Connecting words are "and", "point" and "minus".
 * Numbers below one million are spoken.
 */
public abstract class TTSEngine {

    /** Gender of what is counted; object is plain counting ("eins", "uno"). */
    public enum Gender {
        object, female, male
    }

    /** What the number is used for. */
    public enum VoiceUsage {
        SECONDS
    }

    public List<String> createNumberCommand(double number, Gender gender, int decimals, VoiceUsage usage, VoiceNumberOptions options) {
        // With 2 decimals the scale is 100, so -2.5 becomes scaled 250, whole 2 and fraction "50".
        long scale = (long) Math.pow(10, decimals);
        long scaled = Math.round(Math.abs(number) * scale);
        long whole = scaled / scale;
        // The fraction is zero-padded to the decimal count, so 2.05 with 2 decimals gives "05",
        // not "5".
        String fraction = decimals <= 0 ? "" : String.format(Locale.US, "%0" + decimals + "d", scaled % scale);
        if (!options.speakTrailingZeros) {
            // Only trailing zeros are removed: "50" becomes "5", and "00" becomes empty, so the
            // number is then spoken as a whole number with the caller's gender.
            fraction = fraction.replaceAll("0+$", "");
        }
        // "one point five": with decimals the whole part is counted, not a number of things
        Gender wholeGender = fraction.isEmpty() ? gender : Gender.object;
        List<String> commands = new ArrayList<>();
        // Zero is spoken only when there is no whole part, so 0.5 gives "0", "point", "5".
        if (whole == 0) {
            commands.add("0");
        }
        if (whole >= 1000) {
            addThousands(commands, (int) (whole / 1000), wholeGender);
        }
        if (whole % 1000 > 0) {
            // The last flag is true because this block ends the number. The count of thousands got
            // false.
            addBelowThousand(commands, (int) (whole % 1000), wholeGender, true);
        }
        if (!fraction.isEmpty()) {
            commands.add("point");
            for (char digit : fraction.toCharArray()) {
                commands.add(String.valueOf(digit));
            }
        }
        // This tests scaled rather than number, so -0.001 with 2 decimals rounds to zero and gets
        // no "minus".
        if (number < 0 && scaled > 0) {
            commands.add(0, "minus");
        }
        return commands;
    }

    /**
     * Adds the words for thousands times 1000 (thousands is 1 to 999): a bare "1000" for one
     * thousand, else the count in the male form before it.
     */
    protected void addThousands(List<String> commands, int thousands, Gender gender) {
        if (thousands > 1) {
            addBelowThousand(commands, thousands, Gender.male, false);
        }
        commands.add("1000");
    }

    /**
     * Adds the words for n (1 to 999). last: n ends the number (it is not a count of thousands).
     */
    protected abstract void addBelowThousand(List<String> commands, int n, Gender gender, boolean last);

    /** The form of "one" for the gender: "1" to count, "1f" female, "1m" male. */
    protected static String one(Gender gender) {
        return gender == Gender.female ? "1f" : gender == Gender.male ? "1m" : "1";
    }
}
