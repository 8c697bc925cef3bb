/*
 * Retrofit interface for news. A form-encoded POST returns one page of articles for a sport, and a
 * GET fetches a single article. Cache constants sit beside the two calls.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.NewsArticle;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface NewsController {
	
	int cacheMaxStale = 31536000;
	int cacheMaxAge = 1800; // 30 minutes
	
	String cacheFolder = "news";
	
	/**
	 * PageNum, PageSize and SportId are sent as form fields, and a null Integer leaves its field
	 * out of the body.
	 */
	@FormUrlEncoded
	@POST("news/")
	Observable<List<NewsArticle>> getNews(@Field("PageNum") Integer pageNum,
										  @Field("PageSize") Integer pageSize,
										  @Field("SportId") Integer sportID);
	
	/**
	 * The relative URL is nothing but the articlePath value, so the caller's string alone decides
	 * which resource is requested.
	 */
	@GET("{articlePath}")
	Observable<NewsArticle> getNewsArticle(@Path("articlePath") String articlePath);
}
