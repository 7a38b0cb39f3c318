/*
 * Runs the ad configuration request under Robolectric, once against a local test server and once
 * with no server. Both tests share a listener that appends "got" or "error" to a list. Each test
 * waits until the list is non-empty, then checks that exactly one answer came. It also checks what
 * the banner manager parsed from the response, or kept on failure.
 */
package com.mirera.commandozx.handlers;

import android.content.Context;

import com.mirera.commandozx.AdsConfigServer;
import com.mirera.commandozx.manager.advertising.AdvertisingManagerBase;
import com.mirera.commandozx.manager.advertising.BannerManagerBase;
import com.mirera.commandozx.pojos.ADBanner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the listener callbacks; waitFor polls it until an answer arrives.
     */
    private final List<String> answers = new ArrayList<>();
    private final HttpRequestHandler.IAdsRequestListener listener = new HttpRequestHandler.IAdsRequestListener() {
        @Override
        public void onADSGetted() {
            answers.add("got");
        }

        @Override
        public void onADSError() {
            answers.add("error");
        }
    };

    @Test
    public void adConfigurationIsFetchedFromTheServerAndParsed() throws Exception {
        BannerManagerBase bannerManager = new BannerManagerBase(context, AdvertisingManagerBase.AdvertisingType.BANNER);
        // The server must be running before the request is made, and it is stopped in finally even
        // if the wait fails.
        HttpServer server = AdsConfigServer.start(context);
        try {
            new HttpRequestHandler(context).getADSData(bannerManager, listener);
            AdsConfigServer.waitFor(() -> !answers.isEmpty());
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("got"), answers);
        // The type and key come from the configuration the test server returns for the banner
        // slot.
        assertEquals(ADBanner.BannerType.MM_MEDIATION, bannerManager.getProperType());
        assertEquals("test-mm-interstitial", bannerManager.getProperKey());
    }

    @Test
    public void unreachableServerReportsAnError() throws Exception {
        BannerManagerBase bannerManager = new BannerManagerBase(context, AdvertisingManagerBase.AdvertisingType.BANNER);
        // No server is started here, so the request fails and the listener receives onADSError.
        new HttpRequestHandler(context).getADSData(bannerManager, listener);
        AdsConfigServer.waitFor(() -> !answers.isEmpty());
        assertEquals(List.of("error"), answers);
        // After a failure the banner map stays unset.
        assertNull(bannerManager.getBannerHashMap());
    }
}
