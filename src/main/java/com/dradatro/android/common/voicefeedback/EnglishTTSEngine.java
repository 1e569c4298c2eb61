/*
 * Turns a number into an ordered list of sound command names: hundreds, then "and", then tens and
 * units, with gender ignored.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * English numbers: "one hundred and twenty one", "two thousand and five"; no gender.
 */
public class EnglishTTSEngine extends TTSEngine {

    @Override
    protected void addThousands(List<String> commands, int thousands, Gender gender) {
        addBelowThousand(commands, thousands, gender, false);
        commands.add("1000");
    }

    @Override
    protected void addBelowThousand(List<String> commands, int n, Gender gender, boolean last) {
        if (n >= 100) {
            commands.add(String.valueOf(n / 100));
            commands.add("100");
        }
        int rest = n % 100;
        if (rest == 0) {
            return;
        }
        // The "and" goes only after something already in the list: 121 gives
        // "1","100","and","20","1", 2005 gives "2","1000","and","5", and 21 alone gives "20","1".
        if (!commands.isEmpty()) {
            commands.add("and");
        }
        if (rest < 20) {
            commands.add(String.valueOf(rest));
        } else {
            commands.add(String.valueOf(rest - rest % 10));
            if (rest % 10 > 0) {
                commands.add(String.valueOf(rest % 10));
            }
        }
    }
}
