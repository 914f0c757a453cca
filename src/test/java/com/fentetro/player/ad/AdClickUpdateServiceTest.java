/*
 * Robolectric tests of the click service. Each test resets the singletons, starts the service
 * through UpdateAdClicked, builds it from the intent that call started and then drives
 * startCommand. The tests check the stored click record and first-click time, that only an
 * AD_CLICKED intent counts, that a third click in a day stops ads until a day has passed, that
 * offline clicks are stored but not reported, and that a failed report does not stop later ones.
 */
package com.fentetro.player.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.newmy3.music.R;

import io.reactivex.disposables.CompositeDisposable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdClickUpdateServiceTest {

    /**
     * Preference keys for the JSON click record and for the time of the day's first click.
     */
    private static final String RECORD = "KEY_AD_CLICK_PREFERENCE";
    private static final String TIME = "KEY_AD_CLICK_TIME_PREFERENCE";

    private Application app;
    private PreferenceHelper prefs;
    private ServiceController<AdClickUpdateService> service;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(AdHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceHelper.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceHelper.getInstance(app);
        // The service is built from the intent this static call started, so every test drives it
        // with that same intent.
        AdClickUpdateService.UpdateAdClicked(app);
        service = Robolectric.buildService(AdClickUpdateService.class, shadowOf(app).getNextStartedService()).create();
    }

    private int storedCount() {
        // Reads the count from the record that clicks store as JSON; call it only after a click
        // has been stored.
        return new Gson().fromJson(prefs.getStringValue(RECORD, ""), AdClickPreferenceObj.class).getCount();
    }

    private int apiCalls() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each report call adds its Disposable to the service's mDisposable, so the set's size
        // counts the calls made; idling the main looper first runs any posted work.
        return ReflectionHelpers.<CompositeDisposable>getField(service.get(), "mDisposable").size();
    }

    @Test
    public void clicksRaiseTodaysCountAndKeepTheFirstClickTime() throws InterruptedException {
        service.startCommand(0, 1);
        long firstClick = prefs.getLongValue(TIME);
        // The pause gives the second click a later time, so an unchanged TIME value shows that the
        // first click's time was kept.
        Thread.sleep(5);
        service.startCommand(0, 2);

        assertEquals(2, storedCount());
        assertTrue(firstClick > 0);
        assertEquals(firstClick, prefs.getLongValue(TIME));
    }

    @Test
    public void intentsOtherThanAdClickedStoreNothing() {
        // A null intent, an intent with no action and an intent with a different action are all
        // expected to store nothing and send nothing.
        service.get().onStartCommand(null, 0, 1);
        service.withIntent(new Intent()).startCommand(0, 2);
        service.withIntent(new Intent("OTHER")).startCommand(0, 3);

        assertEquals("", prefs.getStringValue(RECORD, ""));
        assertEquals(0, apiCalls());
    }

    @Test
    public void thirdClickTodayStopsAdsUntilTheNextDay() {
        View container = LayoutInflater.from(app).inflate(R.layout.activity_main, null);
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        // Two clicks still allow ads; the third turns canShowAd false and leaves the banner
        // container GONE.
        assertTrue(service.get().canShowAd());
        service.startCommand(0, 3);

        assertFalse(service.get().canShowAd());
        AdHelper.getInstance(app).showBannerAd(container);
        assertEquals(View.GONE, container.getVisibility());

        String record = prefs.getStringValue(RECORD, "");
        // Moving the first-click time back one day, from T to T minus 86,400,000 ms, makes the
        // record stale; showing the banner then makes it visible and blanks the stored record.
        long yesterday = prefs.getLongValue(TIME) - Duration.ofDays(1).toMillis();
        prefs.setValue(TIME, yesterday);
        AdHelper.getInstance(app).showBannerAd(container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("", prefs.getStringValue(RECORD, null));

        // Putting the stale record back shows that canShowAd also blanks it, not only
        // showBannerAd.
        prefs.setValue(RECORD, record);
        assertTrue(service.get().canShowAd());
        assertEquals("", prefs.getStringValue(RECORD, null));
    }

    @Test
    public void offlineClicksAreTakenAndNotReported() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With no active network, clicks are still counted, but no report call is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        service.startCommand(0, 1);
        service.startCommand(0, 2);

        assertEquals(0, apiCalls());
        assertEquals(2, storedCount());
    }

    @Test
    public void failedReportEndsInOnFailedAndLaterClicksAreStillReported() throws InterruptedException {
        // The failed call is handled on an io thread, so wait up to about 10 s for the onFailed
        // log from ApiObserver.
        service.startCommand(0, 1);  // no ad API server is running
        assertEquals(1, apiCalls());
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("ApiObserver").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("onFailed", ShadowLog.getLogsForTag("ApiObserver").get(0).msg);

        // A click after the failure still adds a report call, which brings the count to 2.
        service.startCommand(0, 2);
        assertEquals(2, apiCalls());
    }
}
