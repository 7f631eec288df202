/*
 * Checks the bridge methods that read stored values and device facts against states set up through
 * Robolectric shadows. These cover typed storage with defaults, cleaned manufacturer and model
 * text, locale and country, the new-user flag, and two package checks. They also cover VPN, proxy
 * and network-type detection, and the advertising id taken from Adjust's attribution.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

import static com.calrenor.miner.digger.goldmineid.protocol.CocosNativeCallAndroid.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.calrenor.miner.digger.goldmineid.MainActivity;
import com.calrenor.miner.digger.goldmineid.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

// storage, device facts, identifiers
@RunWith(RobolectricTestRunner.class)
public class BridgeDeviceTest {
    @Test
    public void storageRoundTrips() {
        TestSupport.launch();
        putString_goldmineid("name", "gold");
        putBoolean_goldmineid("music", false);
        putNumber_goldmineid("score", 12.5f);
        assertEquals("gold", getString_goldmineid("name", "d"));
        assertFalse(getBoolean_goldmineid("music", true));
        // Numbers are stored as floats, and 12.5 is exact in binary, so a zero delta holds.
        assertEquals(12.5f, getNumber_goldmineid("score", 0f), 0f);
        // A missing key gives back the caller's default, for each of the three types.
        assertEquals("d", getString_goldmineid("none", "d"));
        assertTrue(getBoolean_goldmineid("none", true));
        assertEquals(3f, getNumber_goldmineid("none", 3f), 0f);
    }

    @Test
    public void deviceAndAppFacts() {
        MainActivity activity = TestSupport.launch();
        ShadowBuild.setManufacturer("  Acme \t Corp ");
        ShadowBuild.setModel("X\n 200 ");
        // Runs of whitespace, tabs included, collapse to one space and the ends are trimmed, so "
        // Acme \t Corp " becomes "Acme Corp".
        assertEquals("Acme Corp", dev_fac_goldmineid());
        // A newline counts as whitespace too, so the newline and space inside the model collapse
        // to one space.
        assertEquals("X 200", dev_model_goldmineid());
        // Robolectric's default locale is en_US, which gives this language string and the country
        // US.
        assertEquals("en_US", lang_goldmineid());
        assertEquals("US", country_goldmineid());
        // A fresh launch counts as a new user.
        assertTrue(isNewUser_goldmineid());

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        shadowOf(activity.getPackageManager()).installPackage(other);
        // The two checks differ: isApkInstalled is true for any package the package manager knows,
        // while appIsInstall is false for another app and true only for this app's own package.
        assertTrue(isApkInstalled_goldmineid("com.other.app"));
        assertFalse(appIsInstall_goldmineid("com.other.app"));
        assertTrue(appIsInstall_goldmineid(activity.getPackageName()));
        assertFalse(isApkInstalled_goldmineid("com.missing.app"));
        // Empty names give false from both checks rather than an error.
        assertFalse(isApkInstalled_goldmineid(""));
        assertFalse(appIsInstall_goldmineid(""));
    }

    @Test
    public void networkFacts() {
        MainActivity activity = TestSupport.launch();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadowCm = shadowOf(cm);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The same capabilities object stays attached to the active network, so adding a transport
        // to caps later changes what isVPN sees without setting it again.
        shadowCm.setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertFalse(isVPN_goldmineid());
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Wi-Fi alone is not a VPN; adding the VPN transport to the same network flips the answer.
        assertTrue(isVPN_goldmineid());

        assertFalse(isProxy_goldmineid());
        // Setting the http.proxyHost system property is enough to report a proxy; clearing it in
        // finally keeps it from leaking into later tests in the same JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            assertTrue(isProxy_goldmineid());
        } finally {
            System.clearProperty("http.proxyHost");
        }

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance does not set the type name that network_goldmineid
        // returns, so it is written into the field directly.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowCm.setActiveNetworkInfo(mobile);
        assertEquals("MOBILE", network_goldmineid());
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // A disconnected active network and no active network at all both give NONE.
        assertEquals("NONE", network_goldmineid());
        shadowCm.setActiveNetworkInfo(null);
        assertEquals("NONE", network_goldmineid());
    }

    @Test
    public void aidIsTheAdjustIdWhenThereIsOne() {
        TestSupport.launch();
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.adid = "adjust-42";
        // deliverAttribution stores the attribution, so Adjust.getAdid returns adjust-42 and
        // aid_goldmineid passes it on.
        Adjust.deliverAttribution(attribution);
        assertEquals("adjust-42", aid_goldmineid());
    }
}
