/*
 * Retrofit interface that posts a page number and page size as form fields and emits a
 * WeeklyTipSheetResult holding that page of tip sheets and an expiry flag, with cache constants.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.WeeklyTipSheetResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface WeeklyTipSheetController {

	int cacheMaxStale = 31536000;
	int cacheMaxAge = 1800; // 30 minutes

	String cacheFolder = "weekly_tip_sheet";

	@FormUrlEncoded
	@POST("weekly-tip-sheet/")
	Observable<WeeklyTipSheetResult> getWeeklyTipSheets(@Field("PageNum") Integer pageNum,
														@Field("PageSize") Integer pageSize);
}
