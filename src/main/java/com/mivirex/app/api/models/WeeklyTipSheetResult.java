/*
 * Moshi wrapper for a page of tip sheets plus an expiry flag.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

public class WeeklyTipSheetResult implements Serializable {

	/**
	 * The flag is a primitive boolean, so a missing key reads as false, unlike the boxed flag in
	 * VideosModel.
	 */
	@Json(name = "isExpired")
	private boolean isExpired;

	@Json(name = "listOfTips")
	private List<TipSheet> listOfTips;

	public List<TipSheet> getListOfTips() {
		return listOfTips;
	}

	public boolean isExpired() {
		return isExpired;
	}
}
