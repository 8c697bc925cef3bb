/*
 * Retrofit interface that posts one email form field to forgot-password/ and emits a
 * ForgotPasswordResponse whose success flag reports the outcome.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.ForgotPasswordResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ForgotPasswordController {
	
	@FormUrlEncoded
	@POST("forgot-password/")
	Observable<ForgotPasswordResponse> sendForgotPasswordEmail(@Field("email") String email);
}
