/*
 * Adds Italian sound-file names for 0 to 999 and for a count of thousands, using the joining form
 * of tens and hundreds when a one or an eight follows.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * Italian numbers: tens and "cento" lose their last vowel before "uno" and "otto" ("ventuno",
 * "ventotto", "centotto", "centottanta"), "mille" but "duemila"; a final one is "uno" when
 * counting, "un"/"una" by gender.
 */
public class ItalianTTSEngine extends TTSEngine {

    @Override
    protected void addThousands(List<String> commands, int thousands, Gender gender) {
        if (thousands == 1) {
            commands.add("1000");
        } else {
            // The count is built in the plain counting form, so 21000 gives "20e", "1", "1000s".
            addBelowThousand(commands, thousands, Gender.object, false);
            commands.add("1000s");
        }
    }

    @Override
    protected void addBelowThousand(List<String> commands, int n, Gender gender, boolean last) {
        int hundreds = n / 100;
        int rest = n % 100;
        int unit = rest % 10;
        if (hundreds > 1) {
            commands.add(String.valueOf(hundreds));
        }
        if (hundreds > 0) {
            // A rest of 8 or of 80 to 89 takes the joining form, so 180 gives "100e", "80".
            commands.add(rest == 8 || rest / 10 == 8 ? "100e" : "100");
        }
        if (rest >= 20) {
            // From 20 up, 21 gives "20e" followed by one, and 25 gives "20", "5". 11 to 19 skip
            // this step and are named whole.
            commands.add((rest - unit) + (unit == 1 || unit == 8 ? "e" : ""));
            rest = unit;
        }
        if (rest == 1) {
            commands.add(one(gender));
        } else if (rest > 0) {
            commands.add(String.valueOf(rest));
        }
    }
}
