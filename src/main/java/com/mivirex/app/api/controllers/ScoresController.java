/*
 * Retrofit interface that fetches the scores for one sport on one calendar day, given as separate
 * year, month and day query parameters. Cache constants sit beside the call.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.Score;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ScoresController {
	
	int cacheMaxStale = 31536000;
	int cacheMaxAge = 1800; // 30 minutes
	
	String cacheFolder = "scores";

	/**
	 * The parameters are primitive ints, so every request carries all four query values.
	 */
	@GET("scrollerlist/")
	Observable<List<Score>> getScoresByDate(@Query("SportId") int sportId,
											@Query("Year") int year,
											@Query("Month") int month,
											@Query("Day") int day);


}
