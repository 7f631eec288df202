/*
 * Exercises bridge calls that act on the screen or on other apps, checking their effects through
 * Robolectric shadows. These cover the network broadcast reaching GameState and the game, the mask
 * fading out once the director is ready, and the loading view. They also cover the share and
 * update intents, the toast shown when no mail app exists, vibration, and the quiet log levels.
 * Most calls post their work, so each test idles the main looper before checking.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

import static com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calrenor.miner.digger.goldmineid.GameState;
import com.calrenor.miner.digger.goldmineid.MainActivity;
import com.calrenor.miner.digger.goldmineid.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.ads.MainController;

// network change, director ready, loading, share, update, feedback, small calls
@RunWith(RobolectricTestRunner.class)
public class BridgeUiTest {
    @Test
    public void networkChangeReachesJs() {
        MainActivity activity = TestSupport.launch();
        directorInitSuccess_goldmineid();
        // The flag is seeded true so the broadcast's effect shows up as the switch to false.
        GameState.networkConnected = true;
        BroadcastReceiver receiver = MainController.getInstance().networkReceiver;
        // The action is read from the receiver's own registered filter, so the test follows
        // whatever action MainController listens for.
        IntentFilter filter = shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver == receiver).findFirst().get().intentFilter;
        activity.sendBroadcast(new Intent(filter.getAction(0)));
        TestSupport.idle();
        assertFalse(GameState.networkConnected);
        // The script evaluated for the game is exactly the text false.
        assertTrue(TestSupport.jsCalls().contains("false"));
    }

    @Test
    public void directorReadyFadesOutTheMask() {
        MainActivity activity = TestSupport.launch();
        // cocosReady is reset first so the test sees directorInitSuccess set it.
        GameState.cocosReady = false;
        View mask = MainController.getInstance().maskView;
        assertSame(activity.getFrameLayout(), mask.getParent());
        directorInitSuccess_goldmineid();
        assertTrue(GameState.cocosReady);
        List<String> umeng = TestSupport.logs("MobclickAgent");
        // director_init is logged with empty params and a value; only the prefix is checked, which
        // leaves the value free.
        assertTrue(umeng.get(umeng.size() - 1).startsWith("onEventValue director_init {} "));
        TestSupport.idle();
        // The mask is checked only after idling, which lets the posted fade-out run.
        assertNull(mask.getParent());
    }

    @Test
    public void loadingViewShowsAndHides() {
        MainActivity activity = TestSupport.launch();
        View loading = MainController.getInstance().loadingView;
        showLoading_goldmineid();
        // A second show while already shown must not fail; adding a view that already has a parent
        // would make Android throw.
        showLoading_goldmineid();
        TestSupport.idle();
        assertSame(activity.getFrameLayout(), loading.getParent());
        hideLoading_goldmineid();
        TestSupport.idle();
        assertNull(loading.getParent());
    }

    @Test
    public void shareOpensChooserAndJsHearsOnResume() {
        MainActivity activity = TestSupport.launch();
        directorInitSuccess_goldmineid();
        ShadowActivity shadow = shadowOf(activity);
        oneKeyShare_goldmineid("{\"title\":\"Gold\",\"description\":\"Dig with me\"}");
        TestSupport.idle();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(10, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Bundle extras = chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getExtras();
        // The description is searched for under any extra key, so only its presence is fixed, not
        // the key it uses.
        assertTrue(extras.keySet().stream().anyMatch(k -> "Dig with me".equals(extras.get(k))));

        doShare_goldmineid("com.friend.app", "{\"title\":\"Gold\",\"description\":\"Dig\"}");
        TestSupport.idle();
        assertNotNull(shadow.getNextStartedActivityForResult());
        // Four seconds of fake time pass before the pause and resume that stand for coming back
        // from the other app; the share result is checked after that resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        TestSupport.idle();
        // The script is the package name followed directly by true.
        assertTrue(TestSupport.jsCalls().contains("com.friend.apptrue"));
    }

    @Test
    public void updateStartsUrlOrMarketIntent() {
        MainActivity activity = TestSupport.launch();
        ShadowActivity shadow = shadowOf(activity);
        update_goldmineid("{\"path\":\"com.other.game\",\"url\":\"https://example.com/g.apk\"}");
        TestSupport.idle();
        // When a url is given, the started intent's data is that url, whatever the path says.
        assertEquals(Uri.parse("https://example.com/g.apk"), shadow.getNextStartedActivity().getData());

        update_goldmineid("{\"path\":\"" + activity.getPackageName() + "\"}");
        TestSupport.idle();
        Intent own = shadow.getNextStartedActivity();
        // The app's own package with no url gives an intent whose data is the bare package name.
        assertEquals(activity.getPackageName(), own.getDataString());
        assertTrue((own.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        update_goldmineid("{\"path\":\"com.other.game\"}");
        TestSupport.idle();
        // Another package with no url gets the app's identifier appended with nothing between:
        // com.other.game plus calrenor_miner_digger_goldmineid.
        assertEquals("com.other.gamecalrenor_miner_digger_goldmineid",
                shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackWithNoMailAppShowsToast() {
        MainActivity activity = TestSupport.launch();
        contactUs_goldmineid("help@example.com", "Stuck on level 3");
        TestSupport.idle();
        // Robolectric resolves no mail app by default, so the toast is shown instead and no
        // activity is started.
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void toastVibrateAndQuietLogs() {
        MainActivity activity = TestSupport.launch();
        toast_goldmineid("Hello");
        vibrate_goldmineid(120f);
        logV_goldmineid("quiet");
        logD_goldmineid("quiet");
        TestSupport.idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // The float 120 becomes a 120 ms vibration.
        assertEquals(120L, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        // The verbose and debug bridge logs must produce no log entry at all, under any tag.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> "quiet".equals(l.msg)));
        activity.finish();
        toast_goldmineid("late");
        TestSupport.idle();
        // After finish, the toast request is dropped, so the latest toast text is still Hello.
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
