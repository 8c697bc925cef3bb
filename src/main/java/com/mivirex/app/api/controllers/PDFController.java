/*
 * Retrofit interface that downloads a given URL as a raw ResponseBody, returned as a Call rather
 * than an Observable.
 */
package com.mivirex.app.api.controllers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PDFController {
	
	@GET
	Call<ResponseBody> downloadPdf(@Url String url);
	
}
