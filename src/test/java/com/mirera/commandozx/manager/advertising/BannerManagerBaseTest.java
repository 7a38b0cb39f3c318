/*
 * Checks how the banner manager moves through its phone network list when a network has no key for
 * the phone slot.
 */
package com.mirera.commandozx.manager.advertising;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mirera.commandozx.pojos.ADBanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerBaseTest {

    @Test
    public void redecidingPastANetworkWithoutAKeyLandsOnTheLastNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // The Google Play services package is registered in Robolectric's package manager so the
        // manager sees it as installed.
        shadowOf(context.getPackageManager()).installPackage(playServices);
        BannerManagerBase manager = new BannerManagerBase(context, AdvertisingManagerBase.AdvertisingType.BANNER);
        // Networks in order: admob has a phone key, mopub_mediation has only a video key, and
        // mopub_native has a phone key.
        manager.parseBannerJSON(new JSONObject("{\"network_phone\": [\"admob\", \"mopub_mediation\", \"mopub_native\"],"
                + " \"banners\": {\"admob\": {\"phone\": \"a\"}, \"mopub_mediation\": {\"video\": \"v\"}, \"mopub_native\": {\"phone\": \"n\"}}}"));
        assertEquals(ADBanner.BannerType.ADMOB, manager.getProperType());

        // Moving on from admob skips mopub_mediation, which has no phone key, and lands on
        // mopub_native, the last entry.
        manager.reDecideProper();

        assertEquals(ADBanner.BannerType.MOPUB_NATIVE, manager.getProperType());
        assertTrue(manager.isLastPosition());
    }
}
