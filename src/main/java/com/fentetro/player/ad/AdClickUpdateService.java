/*
 * Records ad clicks in a started service. Each "AD_CLICKED" intent adds an entry to a queue and
 * raises a JSON click counter kept in preferences. It also starts a self-reposting task on the
 * service's handler if one is not already running. The task drains the queue one entry per pass,
 * sending an update request to the ad API through RxJava whenever a network is connected, and
 * stops when the queue is empty. canShowAd reads the same counter and its first-click timestamp to
 * cap clicks per calendar day, and onDestroy disposes pending requests and clears the queue and
 * task.
 */
package com.fentetro.player.ad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.google.gson.Gson;
import com.newmy3.music.R;
import com.fentetro.player.api.ApiFactory;
import com.fentetro.player.api.ApiObserver;
import com.fentetro.player.api.RxApiCallHelper;
import com.fentetro.player.api.request.UpdateAdMobRequest;
import com.fentetro.player.api.response.UpdateAdMobResponse;
import com.fentetro.player.api.service.AdApiServices;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AdClickUpdateService extends Service {

    static final String TAG = AdClickUpdateService.class.getSimpleName();

    /**
     * Holds one entry per unprocessed click; the task uses entries only as a count and discards
     * each value. Capacity is 100, and add throws IllegalStateException once 100 entries are
     * waiting.
     */
    private BlockingQueue<String> mQueue = new ArrayBlockingQueue<>(100);
    /**
     * Created during field initialization, so it posts to the looper of the thread that constructs
     * the service, which for an Android service is the main thread.
     */
    private Handler mAdClickUpdateHandler = new Handler();
    private AdClickUpdateTask mAdClickUpdateTask;
    /**
     * True from the moment the task is first posted until a pass finds the queue empty; it keeps a
     * second click from posting a second loop.
     */
    private boolean isAdClickUpdating;
    /**
     * Collects every API subscription so onDestroy can cancel them together.
     */
    private CompositeDisposable mDisposable;

    /**
     * Static entry point used by the ad listeners; the click arrives as a start intent, so the
     * first click creates the service and later clicks reach the same instance.
     */
    public static void UpdateAdClicked(Context context) {
        Log.e(TAG, "UpdateAdClicked");
        Intent i = new Intent(context, AdClickUpdateService.class);
        i.setAction("AD_CLICKED");
        context.startService(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDisposable = new CompositeDisposable();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                Log.e(TAG, "onStartCommand: " + action);
                switch (action) {
                    case "AD_CLICKED":
                        // The entry is the current Wi-Fi IP in dotted form, or an empty string
                        // when no WifiManager is available.
                        mQueue.add(getIpAddress());
                        if (mAdClickUpdateTask == null) {
                            mAdClickUpdateTask = new AdClickUpdateTask();
                        }
                        // Posting only when not already updating keeps at most one task loop
                        // alive; a loop already running picks up this entry on a later pass.
                        if (!isAdClickUpdating) {
                            isAdClickUpdating = true;
                            mAdClickUpdateHandler.post(mAdClickUpdateTask);
                        }

                        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
                        final String preference_string = preferenceHelper.getStringValue("KEY_AD_CLICK_PREFERENCE", "");
                        // A stored counter is incremented and rewritten while its timestamp is
                        // left alone, so the timestamp keeps the time of the day's first click.
                        if (!TextUtils.isEmpty(preference_string)) {
                            AdClickPreferenceObj object = new Gson().fromJson(preference_string, AdClickPreferenceObj.class);
                            if (object != null) {
                                object.setCount(object.getCount() + 1);
                                preferenceHelper.setValue("KEY_AD_CLICK_PREFERENCE", new Gson().toJson(object));
                            }
                        } else {
                            // With no stored counter (first click ever, or after canShowAd erased
                            // it on a new day) a count of 1 is written together with the current
                            // time, which starts the new day's window.
                            AdClickPreferenceObj object = new AdClickPreferenceObj()
                                    .withIp(getIpAddress())
                                    .withCount(1);
                            preferenceHelper.setValue("KEY_AD_CLICK_PREFERENCE", new Gson().toJson(object));
                            preferenceHelper.setValue("KEY_AD_CLICK_TIME_PREFERENCE", System.currentTimeMillis());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    private String getIpAddress() {
        WifiManager wm =  (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        return wm != null ? Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress()) : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Clearing the queue, removing the callback and resetting the flag lets a later instance
        // start a fresh loop on its next click.
        mQueue.clear();
        if (mAdClickUpdateTask != null) {
            mAdClickUpdateHandler.removeCallbacks(mAdClickUpdateTask);
            isAdClickUpdating = false;
            mAdClickUpdateTask = null;
        }
    }

    // Clicks are counted per day; once three clicks are stored for today, no ad is shown.
    public final boolean canShowAd() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getApplicationContext());
        String preference_string = preferenceHelper.getStringValue("KEY_AD_CLICK_PREFERENCE", "");
        final long preference_time = preferenceHelper.getLongValue("KEY_AD_CLICK_TIME_PREFERENCE");
        // Compares the stored first-click time with now as day-month-year strings in the default
        // time zone; e.g. a stamp from 23:50 yesterday and now at 00:05 differ, so only the
        // counter string is erased and the method returns true. The timestamp stays until the next
        // click writes a new one.
        if (preference_time > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
            String date1 = sdf.format(preference_time);
            String date2 = sdf.format(System.currentTimeMillis());
            if (!date1.equals(date2)) {
                preference_string = "";
                preferenceHelper.setValue("KEY_AD_CLICK_PREFERENCE", preference_string);
            }
        }

        if (!TextUtils.isEmpty(preference_string)) {
            AdClickPreferenceObj object = new Gson().fromJson(preference_string, AdClickPreferenceObj.class);
            Log.e(TAG, "canShowAd: "+object.getCount());
            // E.g. counts 1 and 2 allow ads; the day's third click stores 3, and from then on this
            // returns false until the date changes.
            if (object != null && object.getCount() >= 3) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs on mAdClickUpdateHandler; each pass handles one queued click and reposts itself, so a
     * burst of N clicks takes N passes and makes up to N requests.
     */
    final class AdClickUpdateTask implements Runnable {

        @Override
        public final void run() {
            if (mQueue.isEmpty()) {
                isAdClickUpdating = false;
            } else {
                try {
                    // The queue was just seen non-empty, so take returns at once. The entry is
                    // consumed whether or not a request goes out, so a click made while offline is
                    // not sent later.
                    mQueue.take();
                    ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
                    // Requires an active network that reports itself connected or connecting,
                    // available and connected.
                    boolean isConnected = cm.getActiveNetworkInfo() != null
                            && cm.getActiveNetworkInfo().isConnectedOrConnecting()
                            && cm.getActiveNetworkInfo().isAvailable()
                            && cm.getActiveNetworkInfo().isConnected();

                    if (isConnected) {
                        String app_name = getString(R.string.app_name);
                        // The request carries only the app name resource and this fixed bundle id;
                        // the IP queued with the click is not included.
                        String bundle_id = "com.fentetro.playerpro";
                        //Do API call to update click ad
                        UpdateAdMobRequest request = new UpdateAdMobRequest()
                                .withAppname(app_name)
                                .withBundle(bundle_id);

                        Observable<Response<UpdateAdMobResponse>> observable = ApiFactory.newInstance(getApplicationContext())
                                .providesService(AdApiServices.class)
                                .updateAdMob(request);

                        // Added to mDisposable so onDestroy can cancel a request still in flight;
                        // both callbacks only defer to ApiObserver.
                        mDisposable.add(RxApiCallHelper.call(observable, new ApiObserver<UpdateAdMobResponse>() {
                            @Override
                            public void onSuccess(@NonNull Response<UpdateAdMobResponse> response) {
                                super.onSuccess(response);
                            }

                            @Override
                            public void onFailed() {
                                super.onFailed();
                            }
                        }));
                    }

                    // Reposting even when offline keeps draining the queue; the loop ends only on
                    // a pass that finds it empty.
                    mAdClickUpdateHandler.post(this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
