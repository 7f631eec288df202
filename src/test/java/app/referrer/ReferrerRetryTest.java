/*
 * Drives the install-referrer reconnect schedule. Each disconnect of the newest connection should
 * cause a rebind. The first hundred rebinds come at once, and later ones come only after three
 * minutes of main-looper time, up to a limit.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ServiceConnection;
import android.os.Looper;

import com.calrenor.miner.digger.goldmineid.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReferrerRetryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Bound plus unbound connections is the total number of bind calls made so far.
     */
    private int binds() {
        return shadowOf(app).getBoundServiceConnections().size() + shadowOf(app).getUnboundServiceConnections().size();
    }

    private void disconnectLast() {
        // Runs pending work first so the latest bind and unbind are recorded before the newest
        // ended connection is told it disconnected.
        TestSupport.idle();
        List<ServiceConnection> ended = shadowOf(app).getUnboundServiceConnections();
        ended.get(ended.size() - 1).onServiceDisconnected(ReferrerTrackerTest.SERVICE);
    }

    @Test
    public void disconnectRetriesHundredTimesAtOnceThenEveryThreeMinutesUpTo120() {
        ReferrerTrackerTest.installPlayStore(app, null, 0);
        ReferrerTracker.getInstance().init(app);
        for (int i = 1; i <= 100; i++) {
            disconnectLast();
            // Example: after the third disconnect there were the first bind and three rebinds, so
            // 4.
            assertEquals(1 + i, binds());
        }
        int retries = 100;
        for (int i = 0; i < 25; i++) {
            int before = binds();
            disconnectLast();
            // 179 s shows that no rebind happens before the delay ends. The next second reaches
            // 180 s, when at most one rebind may appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
            assertEquals(before, binds());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Adds the rebinds from this round, 0 or 1, so rounds after the limit add nothing.
            retries += binds() - before;
        }
        // At least one delayed retry happened, and the total never went past 120.
        assertTrue(retries > 100 && retries <= 120);
    }
}
