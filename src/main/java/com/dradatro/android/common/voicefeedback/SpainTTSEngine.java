/*
 * Adds Spanish sound-file names for 0 to 999 and for a count of thousands, with gendered hundreds
 * and joined forms for 16 to 19 and 21 to 29.
 */
package com.dradatro.android.common.voicefeedback;

import java.util.List;

/**
 * Spanish numbers: "dieci-" and "veinti-" joined with the unit ("veintiuno"), "treinta y uno",
 * "cien" but "ciento uno", "doscientos"/"doscientas" by gender, "mil"; a final one is "uno" when
 * counting, "un"/"una" by gender, and "un"/"una" before "mil".
 */
public class SpainTTSEngine extends TTSEngine {

    @Override
    protected void addThousands(List<String> commands, int thousands, Gender gender) {
        if (thousands > 1) {
            // Plain counting becomes male here, so 21000 gives "20e", "1m", "1000".
            addBelowThousand(commands, thousands, gender == Gender.female ? Gender.female : Gender.male, false);
        }
        commands.add("1000");
    }

    @Override
    protected void addBelowThousand(List<String> commands, int n, Gender gender, boolean last) {
        int hundreds = n / 100;
        int rest = n % 100;
        int unit = rest % 10;
        if (hundreds == 1) {
            // 100 alone is "100", while 101 gives "100e", "1".
            commands.add(rest == 0 ? "100" : "100e");
        } else if (hundreds > 1) {
            // For example, 300 gives "300f" when female and "300" otherwise.
            commands.add(hundreds * 100 + (gender == Gender.female ? "f" : ""));
        }
        // 35 gives "30", "and", "5", while 40 gives only "40".
        if (rest >= 30) {
            commands.add(String.valueOf(rest - unit));
            if (unit > 0) {
                commands.add("and");
            }
            rest = unit;
        } else if (rest > 20 || (rest > 15 && rest < 20)) {
            commands.add(rest > 20 ? "20e" : "10e");
            rest = unit;
        }
        if (rest == 1) {
            commands.add(one(gender));
        } else if (rest > 0) {
            commands.add(String.valueOf(rest));
        }
    }
}
