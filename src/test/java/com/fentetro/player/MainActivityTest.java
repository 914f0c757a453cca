/*
 * Robolectric tests that launch MainActivity and check which ad network's banner and interstitial
 * appear, that a banner tap starts the click service and its report reaches a local HTTP server,
 * and that banners can be hidden. Before each test the AdHelper and PreferenceHelper singletons
 * are cleared, so no cached helper carries state over from an earlier test. After each test the
 * server is stopped, which frees its port for the next one.
 */
package com.fentetro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fentetro.player.ad.AdClickUpdateService;
import com.fentetro.player.ad.AdHelper;
import com.fentetro.player.ad.PreferenceHelper;
import com.newmy3.music.R;

import adapi.AdApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as Android does, with the stand-in ad API server up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private AdApiServer server;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(AdHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        // The server binds to the port parsed from api_base_url, so the app's Retrofit calls reach
        // it; building it also starts it.
        server = new AdApiServer(Uri.parse(app.getString(R.string.api_base_url)).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks posted to the main thread, such as the onAdLoaded callbacks that loadAd
        // posts, before the caller looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private boolean adShown(String field) {
        return ReflectionHelpers.getField(AdHelper.getInstance(app), field);
    }

    @Test
    public void launchesShowFacebookAdsThenGoogleAds() {
        // Launches share stored preferences, so the second launch follows on from the first and
        // shows the Google banner instead of the Facebook one.
        ActivityController<MainActivity> first = launch();
        FrameLayout fbContainer = first.get().findViewById(R.id.flFbAdContainer);
        assertTrue(fbContainer.isShown());
        assertTrue(fbContainer.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertFalse(first.get().findViewById(R.id.adViewGoogle).isShown());
        assertTrue(adShown("isFbInterstitialShow"));
        first.destroy();
        assertFalse(adShown("isFbInterstitialShow"));

        MainActivity second = launch().get();
        assertFalse(second.findViewById(R.id.flFbAdContainer).isShown());
        assertTrue(second.findViewById(R.id.adViewGoogle).isShown());
        assertTrue(adShown("isAdOpen"));
    }

    @Test
    public void bannerClickIsCountedAndReported() throws InterruptedException {
        FrameLayout fbContainer = launch().get().findViewById(R.id.flFbAdContainer);
        // Tapping the Facebook banner starts the click service; the test then runs that service
        // itself with the intent it captured.
        fbContainer.getChildAt(0).performClick();
        Intent click = shadowOf(app).getNextStartedService();
        assertEquals(AdClickUpdateService.class.getName(), click.getComponent().getClassName());

        Robolectric.buildService(AdClickUpdateService.class, click).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The report is sent on an io thread, so poll the server up to 500 times at 20 ms, about
        // 10 s, until a click arrives.
        for (int i = 0; i < 500 && server.clicks() == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, server.clicks());
        assertEquals("{\"appname\":\"Music Player\",\"bundle\":\"com.fentetro.playerpro\"}", server.lastRequest());

        // The next launch shows the Google banner; tapping it reports the ad opening, and that
        // starts a service with the AD_CLICKED action.
        launch().get().findViewById(R.id.adViewGoogle).performClick();
        assertEquals("AD_CLICKED", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void bannerHidesAndAContainerWithoutBannerViewsLoadsNothing() {
        View container = launch().get().findViewById(R.id.adContainer);
        AdHelper.hideBannerAd(container);
        assertEquals(View.GONE, container.getVisibility());

        // A bare FrameLayout has no banner views, so nothing loads and it stays visible; the test
        // still expects KEY_BANNER_AD_NO to read 2 afterwards.
        FrameLayout bare = new FrameLayout(app);
        AdHelper.getInstance(app).showBannerAd(bare);
        assertEquals(View.VISIBLE, bare.getVisibility());
        assertEquals(2, PreferenceHelper.getInstance(app).getIntValue("KEY_BANNER_AD_NO"));
    }
}
