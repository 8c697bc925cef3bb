/*
 * Retrofit interface with two form-encoded POSTs for paged videos. One returns a bare Video list.
 * The other wraps the list in a VideosModel that also carries an expiry flag. Cache constants sit
 * beside both calls.
 */
package com.mivirex.app.api.controllers;

import com.mivirex.app.api.models.Video;
import com.mivirex.app.api.models.VideosModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface VideosController {
	
	int cacheMaxStale = 31536000;
	int cacheMaxAge = 1800; // 30 minutes
	
	String cacheFolder = "videos";
	
    @FormUrlEncoded
    @POST("videos/")
    Observable<List<Video>> getVideosOldEndpoint(@Field("PageNum") Integer pageNum,
										 @Field("PageSize") Integer pageSize);
	
	/**
	 * Sends the same PageNum and PageSize fields as the bare list call, but the member endpoint
	 * answers with the wrapper object.
	 */
	@FormUrlEncoded
	@POST("member/videos/")
	Observable<VideosModel> getVideos(@Field("PageNum") Integer pageNum,
												@Field("PageSize") Integer pageSize);
}
