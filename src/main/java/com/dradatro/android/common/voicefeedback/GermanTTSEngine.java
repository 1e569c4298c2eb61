/*
 * Emits German sound commands for 0 to 999: an optional hundreds multiplier and "100", then a
 * number below twenty as itself, or otherwise the unit, "and" and the tens.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * German numbers: units before tens ("ein" "und" "zwanzig"), "hundert", "tausend"; a final one is
 * "eins" when counting, "eine"/"ein" by gender, and "ein" inside a number.
 */
public class GermanTTSEngine extends TTSEngine {

    @Override
    protected void addBelowThousand(List<String> commands, int n, Gender gender, boolean last) {
        // 100 to 199 say only "100", with no multiplier.
        if (n >= 200) {
            commands.add(String.valueOf(n / 100));
        }
        if (n >= 100) {
            commands.add("100");
        }
        int rest = n % 100;
        int unit = rest % 10;
        if (rest == 1) {
            commands.add(one(gender));
        } else if (rest > 0 && rest < 20) {
            commands.add(String.valueOf(rest));
        } else if (rest >= 20) {
            if (unit > 0) {
                // Inside a compound, a unit of one uses "1m": 21 gives "1m","and","20".
                commands.add(unit == 1 ? "1m" : String.valueOf(unit));
                commands.add("and");
            }
            commands.add(String.valueOf(rest - unit));
        }
    }
}
