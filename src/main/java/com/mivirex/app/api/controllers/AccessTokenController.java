/*
 * Retrofit interface that posts a username and password as form fields to member/token/ and emits
 * the parsed AccessToken through an RxJava Observable.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.AccessToken;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AccessTokenController {
	
	@FormUrlEncoded
	@POST("member/token/")
	Observable<AccessToken> getAccessToken(@Field("username") String username, @Field("password") String password);
}
