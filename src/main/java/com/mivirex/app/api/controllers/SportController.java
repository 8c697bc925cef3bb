/*
 * Retrofit interface that fetches the list of sports as Sport objects, with cache constants for
 * that list.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.Sport;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface SportController {
	
	int cacheMaxStale = 31536000;
	int cacheMaxAge = 1800; // 30 minutes
	
	String cacheFolder = "sports";
	
	@GET("sports/")
	Observable<List<Sport>> getSports();
}
