/*
 * Singleton client for the API at SITE_URL plus "api/", with one method per endpoint. Each method
 * builds a fresh service through createService and calls it. The request runs on the IO scheduler,
 * and results reach the caller's Subscriber on the Android main thread. The instance is created
 * when the class loads, so App.getContext() must already return a context by then.
 */
package com.mivirex.app.api;

import android.content.Context;
import android.text.TextUtils;

import com.mivirex.app.App;
import com.mivirex.app.api.controllers.AccessTokenController;
import com.mivirex.app.api.controllers.ForgotPasswordController;
import com.mivirex.app.api.controllers.LatestScoresController;
import com.mivirex.app.api.controllers.LiveStreamController;
import com.mivirex.app.api.controllers.ModuleController;
import com.mivirex.app.api.controllers.NewsController;
import com.mivirex.app.api.controllers.PushToken;
import com.mivirex.app.api.controllers.ScoresController;
import com.mivirex.app.api.controllers.VideosController;
import com.mivirex.app.api.controllers.WeeklyTipSheetController;
import com.mivirex.app.api.models.notification.DevicePushToken;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VSINAPI extends API {
    /**
     * Created in the static initializer, so the first use of the class fixes the context and base
     * URL for the life of the process.
     */
    private static VSINAPI ourInstance = new VSINAPI(App.getContext(), SITE_URL + "api/");

    public static VSINAPI getInstance() {
        return ourInstance;
    }

    private VSINAPI(Context context, String url) {
        this.context = context;
        this.baseURL = url;
    }

    /**
     * Any cache fields that ScoresController declares apply here. Arguments are reordered for the
     * controller, which takes sport first.
     */
    public void getScoresByDate(Subscriber subscriber, int year, int month, int day, int sport) {
        ScoresController scoresController = createService(ScoresController.class);
        scoresController.getScoresByDate(sport, year, month, day).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getLatestScores(Subscriber subscriber, String sport, boolean forceNetwork) {
        // forceNetwork true makes this request skip the cache whenever the device is online.
        LatestScoresController latestScoresController = createService(LatestScoresController.class, forceNetwork);
        latestScoresController.getLatestScores(sport).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * sportId is boxed so callers can pass null.
     */
    public void getNews(Subscriber subscriber, int page, int recordsPerPage, Integer sportId) {
        NewsController newsController = createService(NewsController.class);
        newsController.getNews(page, recordsPerPage, sportId ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getNewsArticle(Subscriber subscriber, String articlePath) {
        NewsController newsController = createService(NewsController.class);
        newsController.getNewsArticle(articlePath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getVideos(Subscriber subscriber, int page, int recordsPerPage) {
        VideosController videosController = createService(VideosController.class);
        videosController.getVideos(page, recordsPerPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getVideosOldEndpoint(Subscriber subscriber, int page, int recordsPerPage) {
        VideosController videosController = createService(VideosController.class);
        videosController.getVideosOldEndpoint(page, recordsPerPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getLiveStreamWithSports(Subscriber subscriber) {
        // With a stored, non-empty token, the service is built with that token fixed in its
        // Authorization header. Otherwise the default service is used, which sends an empty
        // Authorization header when no token exists.
        if (VSINAPI.getInstance().getAccessToken() != null && !TextUtils.isEmpty(VSINAPI.getInstance().getAccessToken().getAccessToken())) {
            LiveStreamController liveStreamController = createService(LiveStreamController.class, VSINAPI.getInstance().getAccessToken().getAccessToken());
            liveStreamController.getLiveStreamWithSports().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        } else {
            LiveStreamController liveStreamController = createService(LiveStreamController.class);
            liveStreamController.getLiveStreamWithSports().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }

    public void getModule(Subscriber subscriber, String selector) {
        ModuleController moduleController = createService(ModuleController.class);
        moduleController.getModule(selector).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * This method does not store the returned token. The caller's subscriber receives it and
     * decides what to do with it.
     */
    public void login(String username, String password, Subscriber subscriber) {
        AccessTokenController accessTokenController = createService(AccessTokenController.class);
        accessTokenController.getAccessToken(username, password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void forgotPassword(String email, Subscriber subscriber) {
        ForgotPasswordController forgotPasswordController = createService(ForgotPasswordController.class);
        forgotPasswordController.sendForgotPasswordEmail(email).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getWeeklyTipSheets(Subscriber subscriber, int page, int recordsPerPage) {
        WeeklyTipSheetController weeklyTipSheetController = createService(WeeklyTipSheetController.class);
        weeklyTipSheetController.getWeeklyTipSheets(page, recordsPerPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Registers the push registration id under this device's ANDROID_ID. The subscriber's
     * overrides only call the base methods, so a failure ends in the default onFailure, which just
     * calls onCompleted.
     */
    public void setPushTokenForDevice(String regId) {
        DevicePushToken devicePushToken = new DevicePushToken(getDeviceId(), regId);

        PushToken pushTokenCtrlr = createService(PushToken.class);
        pushTokenCtrlr.postPushToken(devicePushToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new APISubscriber<Void>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            @Override
            public void onSuccess(Void model) {
                super.onSuccess(model);
            }
        });
    }
}
