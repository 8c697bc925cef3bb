/*
 * Holds the token string that Moshi reads from the response key of the token reply.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

public class AccessToken {

	@Json(name = "response")
	private String accessToken;
	
	public String getAccessToken() {
		return accessToken;
	}
}
