/*
 * Retrofit interface that posts a DevicePushToken as the request body and emits no content.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.notification.DevicePushToken;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PushToken {
    /**
     * The leading slash makes this path resolve from the host root, dropping any path in the base
     * URL.
     */
    @POST("/settings/notification-token")
    Observable<Void> postPushToken(@Body DevicePushToken devicePushToken);
}
