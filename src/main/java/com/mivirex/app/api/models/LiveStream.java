/*
 * Moshi model of the live stream reply: the list of sports, the stream URL and a message for
 * expired accounts, each exposed through a getter.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class LiveStream implements Serializable {

	@Json(name = "Sports")
	private List<Sport> sportList;

	@Json(name = "LiveStreamURL")
	private String liveStreamURL;

	/**
	 * This JSON key is camelCase, unlike the capitalised keys beside it, and Moshi matches key
	 * names exactly.
	 */
	@Json(name = "expiredAccountMessage" )
	private String expiredAccountMessage;

	public List<Sport> getSportList() {
		return sportList;
	}

	public String getLiveStreamURL() {
		return liveStreamURL;
	}

	public String getExpiredAccountMessage(){
		return expiredAccountMessage;
	}
}
