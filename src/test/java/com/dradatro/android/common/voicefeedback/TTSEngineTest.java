/*
 * Checks the per-language number rules: check() splits each "number=expected" case, counts the
 * decimals written in the number and calls createNumberCommand with that count, the given gender,
 * SECONDS usage and the trailing-zeros option. The returned sound-file tokens are joined with
 * spaces and compared with the expected text. Each case string doubles as the failure message, so
 * a failure names the number that broke.
 */
package com.dradatro.android.common.voicefeedback;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.common.util.VoiceNumberOptions;
import com.dradatro.android.common.voicefeedback.TTSEngine.Gender;

import org.junit.Test;

/** Number rules of each language: "number=expected sound files"; decimals as many as written. */
public class TTSEngineTest {

    private static void check(TTSEngine engine, Gender gender, boolean trailingZeros, String... cases) {
        for (String c : cases) {
            String number = c.split("=")[0];
            // Decimals are the digits after the point as written, e.g. "2.50": length 4 minus
            // point index 1 minus 1 gives 2; "-0.4": 4 - 2 - 1 gives 1; no point gives 0.
            int decimals = number.contains(".") ? number.length() - number.indexOf('.') - 1 : 0;
            assertEquals(c, c.split("=")[1], String.join(" ", engine.createNumberCommand(Double.parseDouble(number),
                    gender, decimals, TTSEngine.VoiceUsage.SECONDS, new VoiceNumberOptions(trailingZeros))));
        }
    }

    @Test
    public void english() {
        // Without trailing zeros "2.50" drops its final zero, while "0.05" keeps its inner zero.
        check(new EnglishTTSEngine(), Gender.female, false, "0=0", "13=13", "21=20 1", "105=1 100 and 5",
                "340=3 100 and 40", "2005=2 1000 and 5", "121345=1 100 and 20 1 1000 3 100 and 40 5", "-3=minus 3",
                "2.5=2 point 5", "2.50=2 point 5", "0.05=0 point 0 5", "-0.4=minus 0 point 4");
        // With trailing zeros "2.50" gives "2 point 5 0"; "-0.0" is spoken without a minus.
        check(new EnglishTTSEngine(), Gender.object, true, "2.50=2 point 5 0", "-0.0=0 point 0");
    }

    @Test
    public void german() {
        GermanTTSEngine de = new GermanTTSEngine();
        // German puts the unit before the tens joined by "and", e.g. 21 gives "1m and 20"; 101000
        // gives "100 1m 1000".
        check(de, Gender.object, false, "1=1", "16=16", "21=1m and 20", "30=30", "101=100 1", "200=2 100",
                "1000=1000", "1001=1000 1", "21000=1m and 20 1000", "101000=100 1m 1000",
                "345678=3 100 5 and 40 1000 6 100 8 and 70", "1.5=1 point 5");
        // Gender changes only a trailing one, e.g. "1f" in 101, while the one inside "1m and 20"
        // stays "1m".
        check(de, Gender.female, false, "1=1f", "21=1m and 20", "101=100 1f", "1.5=1 point 5");
        check(de, Gender.male, false, "1=1m", "2001=2 1000 1m");
    }

    @Test
    public void french() {
        FrenchTTSEngine fr = new FrenchTTSEngine();
        // French 80 and 200 end in the "20s" and "100s" tokens only when nothing follows; 81 and
        // 201 use the plain ones, and 71 gives "60 and 11".
        check(fr, Gender.object, false, "1=1", "16=16", "17=10 7", "21=20 and 1", "60=60", "70=60 10",
                "71=60 and 11", "77=60 10 7", "80=4 20s", "81=4 20 1", "91=4 20 11", "99=4 20 10 9", "100=100",
                "200=2 100s", "201=2 100 1", "1000=1000", "80000=4 20 1000", "200000=2 100 1000", "21000=20 and 1 1000");
        check(fr, Gender.female, false, "1=1f", "21=20 and 1f", "81=4 20 1f", "21001=20 and 1 1000 1f");
    }

    @Test
    public void italian() {
        ItalianTTSEngine it = new ItalianTTSEngine();
        // Italian uses "20e", "80e" or "100e" before 1 and 8 and the plain tens otherwise, e.g. 23
        // gives "20 3"; thousands above one use "1000s".
        check(it, Gender.object, false, "1=1", "19=19", "21=20e 1", "23=20 3", "28=20e 8", "88=80e 8", "108=100e 8",
                "180=100e 80", "300=3 100", "1000=1000", "2000=2 1000s", "21000=20e 1 1000s");
        check(it, Gender.female, false, "1=1f", "21=20e 1f");
        check(it, Gender.male, false, "31=30e 1m");
    }

    @Test
    public void spanish() {
        SpainTTSEngine es = new SpainTTSEngine();
        // Spanish joins the units to the tens with "10e" and "20e" up to 29 and with "and" from 31
        // on.
        check(es, Gender.object, false, "1=1", "15=15", "16=10e 6", "20=20", "21=20e 1", "31=30 and 1", "40=40",
                "100=100", "101=100e 1", "500=500", "1000=1000", "2000=2 1000", "21000=20e 1m 1000");
        // Feminine forms apply to hundreds, e.g. "500f", and to a one before the thousands, as
        // 21000 gives "20e 1f 1000".
        check(es, Gender.female, false, "1=1f", "31=30 and 1f", "500=500f", "200000=200f 1000", "21000=20e 1f 1000");
        check(es, Gender.male, false, "21=20e 1m", "1.5=1 point 5");
    }
}
