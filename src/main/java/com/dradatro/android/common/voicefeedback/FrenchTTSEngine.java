/*
 * Emits French sound commands for 0 to 999 in the base-twenty forms: 70 to 79 reuse "60" plus 10
 * to 19, 80 to 99 are "4","20" plus the rest, and the plurals "100s" and "20s" appear only at the
 * end of a number.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * French numbers: "vingt et un", "soixante-dix", "soixante et onze", "quatre-vingts",
 * "quatre-vingt-un", "deux cents" but "deux cent un" and "deux cent mille", "mille"; one is
 * "un", or "une" for the female gender.
 */
public class FrenchTTSEngine extends TTSEngine {

    @Override
    protected void addBelowThousand(List<String> commands, int n, Gender gender, boolean last) {
        int hundreds = n / 100;
        int rest = n % 100;
        if (hundreds > 1) {
            commands.add(String.valueOf(hundreds));
        }
        if (hundreds > 0) {
            // The plural needs a multiplier, nothing after it and last set: 200 gives "2","100s",
            // but 201 gives "2","100","1".
            commands.add(hundreds > 1 && rest == 0 && last ? "100s" : "100");
        }
        if (rest >= 80) {
            commands.add("4");
            commands.add(rest == 80 && last ? "20s" : "20");
            rest -= 80;
        } else if (rest >= 20) {
            int tens = rest >= 60 ? 60 : rest - rest % 10;
            commands.add(String.valueOf(tens));
            rest -= tens;
            // 71 gives "60","and","11", while 91 gives "4","20","11" with no "and".
            if (rest == 1 || rest == 11) {
                commands.add("and");
            }
        }
        if (rest == 1) {
            commands.add(gender == Gender.female ? "1f" : "1");
        } else if (rest > 16) {
            commands.add("10");
            commands.add(String.valueOf(rest - 10));
        } else if (rest > 0) {
            commands.add(String.valueOf(rest));
        }
    }
}
