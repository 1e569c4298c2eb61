/*
 * Small focused tests, one per helper class: argument checks and output of BasicAuth, lenient
 * parsing in InstallState.fromString, equality and hash of DisplayedIam, and CatchingHandler
 * continuing after a message throws. Each test stands alone and shares no state.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmallClassesTest {

    @Test
    public void basicAuthRefusesNullsAndEncodesOnOneLine() {
        // A null user or a null password is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> BasicAuth.basicAuth(null, "p"));
        assertThrows(IllegalArgumentException.class, () -> BasicAuth.basicAuth("u", null));
        // The result is checked as an exact single-line string, so any line break in the encoding
        // would fail it.
        assertEquals("Basic dXNlcjpwYXNz", BasicAuth.basicAuth("user", "pass"));
    }

    @Test
    public void installStateFromStringNeverThrows() {
        // Matching ignores case, as "Not_Installed" shows; null, empty and unknown text all yield
        // NONE instead of throwing.
        assertEquals(InstallState.INSTALLED, InstallState.fromString("installed"));
        assertEquals(InstallState.NOT_INSTALLED, InstallState.fromString("Not_Installed"));
        assertEquals(InstallState.NONE, InstallState.fromString(null));
        assertEquals(InstallState.NONE, InstallState.fromString(""));
        assertEquals(InstallState.NONE, InstallState.fromString("maybe"));
    }

    @Test
    public void displayedIamEqualityNeedsIdAndTimestamp() {
        // 1L << 40 lies above the int range, so the equality and hash checks below need the full
        // long timestamp.
        DisplayedIam a = new DisplayedIam("c", 1L << 40);
        assertEquals(a, new DisplayedIam("c", 1L << 40));
        assertEquals(a.hashCode(), new DisplayedIam("c", 1L << 40).hashCode());
        assertNotEquals(a, new DisplayedIam("c", 1L));
        assertNotEquals(a, new DisplayedIam("d", 1L << 40));
        // Null ids count as equal to each other but not to a non-null id.
        assertEquals(new DisplayedIam(null, 3), new DisplayedIam(null, 3));
        assertNotEquals(new DisplayedIam(null, 3), new DisplayedIam("c", 3));
    }

    @Test
    public void catchingHandlerKeepsItsLooperAliveAfterAThrowingMessage() throws Exception {
        HandlerThread thread = new HandlerThread("catching");
        thread.start();
        // The handler runs on the HandlerThread's looper; the first posted task throws, and the
        // latch released by the second shows that the looper still processed later messages.
        Handler handler = new CatchingHandler(thread);
        CountDownLatch ran = new CountDownLatch(1);
        handler.post(() -> {
            throw new IllegalStateException("boom");
        });
        handler.post(ran::countDown);
        // Waits at most 5 s, so a dead looper fails the test instead of hanging it.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        thread.quit();
    }
}
