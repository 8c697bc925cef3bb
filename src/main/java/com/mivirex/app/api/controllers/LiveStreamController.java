package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.LiveStream;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Retrofit interface with a single parameterless GET that emits a LiveStream holding sports and a
 * stream URL.
 */
public interface LiveStreamController {
    @GET("sports-livestream-url/")
    Observable<LiveStream> getLiveStreamWithSports();
}
