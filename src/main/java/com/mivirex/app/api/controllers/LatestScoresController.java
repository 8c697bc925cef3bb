/*
 * Retrofit interface that fetches the latest scores for one sport and emits them as a list of
 * Score objects, with cache settings for that data.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.Score;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LatestScoresController {
	
	/**
	 * Interface constants are implicitly public static final, so these values are shared by
	 * everything that refers to the interface.
	 */
	int cacheMaxStale = 31536000;
	int cacheMaxAge = 300; // 5 minutes
	
	String cacheFolder = "latestScores";
	
	@GET("latest-scores/")
	Observable<List<Score>> getLatestScores(@Query("Sport") String sport);
}
