/*
 * Moshi model of one tip sheet issue, holding its title, game dates text, asset URL and issue
 * number.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

public class TipSheet {

	@Json(name = "Title")
	private String title;

	@Json(name = "GameDates")
	private String gameDates;

	/**
	 * The field name is capitalised, unlike the fields beside it, but Moshi binds it by the
	 * AssetUrl key.
	 */
	@Json(name = "AssetUrl")
	private String AssetUrl;

	@Json(name = "IssueNumber")
	private int issueNumber;

	public String getTitle() {
		return title;
	}

	public String getGameDates() {
		return gameDates;
	}

	public String getAssetUrl() {
		return AssetUrl;
	}

	public int getIssueNumber() {
		return issueNumber;
	}

}
