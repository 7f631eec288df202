/*
 * Runs the install-referrer flow against a fake Play Store inside Robolectric. installPlayStore
 * registers a package and a service that answer a bind with a fixed Bundle. The tests then launch
 * MainActivity and check what is stored, which analytics event is logged and which calls reach JS.
 */
package app.referrer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import app.analytics.DeviceHelper;
import com.calrenor.miner.digger.goldmineid.MainActivity;
import com.calrenor.miner.digger.goldmineid.TestSupport;
import com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTrackerTest {
    /**
     * Package-visible so that ReferrerRetryTest can use the same component and installer.
     */
    static final ComponentName SERVICE = new ComponentName("com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    // the Play Store: a package with the referrer service, answering with the referrer and timestamps
    static void installPlayStore(Application app, String referrer, long timestamp) {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE.getPackageName();
        info.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(SERVICE);
        String action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
        shadowOf(app.getPackageManager()).addIntentFilterForService(SERVICE, new IntentFilter(action));
        Intent bind = new Intent(action).setComponent(SERVICE);
        // Any bind with this action and component gets the stub. Its c answers every request with
        // the given referrer and the same timestamp for both keys.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, SERVICE, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                answer.putLong("referrer_click_timestamp_seconds", timestamp);
                answer.putLong("install_begin_timestamp_seconds", timestamp);
                return answer;
            }
        });
        // Unbinding no longer fires onServiceDisconnected by itself, so only an explicit call, as
        // in ReferrerRetryTest, disconnects.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @Test
    public void playStoreReferrerIsStoredCutReportedAndToldToJs() {
        Application app = RuntimeEnvironment.getApplication();
        // 39 characters of prefix plus 1100 make 1139, longer than the 1024 that is kept.
        String referrer = "utm_source=google&utm_medium=cpc&gclid=" + "x".repeat(1100);
        installPlayStore(app, referrer, 1700000000L);

        MainActivity activity = TestSupport.launch();
        // Only the first 1024 characters are stored.
        assertEquals(referrer.substring(0, 1024), DeviceHelper.getString(app, "", null));
        // Launching alone already reports the referrer through the MobclickAgent log.
        assertTrue(TestSupport.logs("MobclickAgent").contains("onEvent  {}"));

        // JS is ready only after the director init, so earlier referrer results cannot reach it.
        CocosNativeCallAndroid.directorInitSuccess_goldmineid();
        TestSupport.idle();
        List<String> before = TestSupport.jsCalls();
        // A second init on the activity must add exactly one JS call, equal to the element
        // appended to before.
        ReferrerTracker.getInstance().init(activity);
        TestSupport.idle();
        before.add("");
        assertEquals(before, TestSupport.jsCalls());
    }

    @Test
    public void withoutPlayStoreNothingIsStoredOrTold() {
        MainActivity activity = TestSupport.launch();
        CocosNativeCallAndroid.directorInitSuccess_goldmineid();
        TestSupport.idle();
        List<String> before = TestSupport.jsCalls();
        ReferrerTracker.getInstance().init(activity);
        TestSupport.idle();

        // With no referrer service installed, no String value is stored under that key.
        assertFalse(activity.getSharedPreferences("device_helper", 0).getAll().get("") instanceof String);
        assertFalse(TestSupport.logs("MobclickAgent").contains("onEvent  {}"));
        // No JS call is made either.
        assertEquals(before, TestSupport.jsCalls());
    }
}
