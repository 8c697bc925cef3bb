/*
 * Moshi wrapper for the member videos reply, holding an expiry flag and the list of Video items.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class VideosModel implements Serializable {

	/**
	 * The flag is a boxed Boolean, so it is null when the key is missing.
	 */
	@Json(name = "isExpired")
	private Boolean isExpired;

	@Json(name = "listOfVideos")
	private List<Video> videos;

	public Boolean isExpired() {
		return isExpired;
	}

	public List<Video> getVideos() {
		return videos;
	}
}
