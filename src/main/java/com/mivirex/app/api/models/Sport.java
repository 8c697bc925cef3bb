/*
 * Moshi model of a sport with an id, name, sort order and active flag. It can also be built
 * directly, and it sorts by its SortOrder value.
 */
package com.mivirex.app.api.models;

import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.io.Serializable;

public class Sport implements Serializable, Comparable<Sport> {

	@Json(name = "SportId")
	private int sportId;

	@Json(name = "Name")
	private String sportName;

	@Json(name = "SortOrder")
	private int sortOrder;

	@Json(name = "IsActive")
	private boolean isActive;

	public String getSportName() {
		return sportName;
	}

	public int getSportId() {
		return sportId;
	}

	private int getSortOrder() {
		return sortOrder;
	}

	public boolean getIsActive() {
		return isActive;
	}

	public Sport(int sportId, String sportName, int sortOrder, boolean isActive) {
		this.sportId = sportId;
		this.sportName = sportName;
		this.sortOrder = sortOrder;
		this.isActive = isActive;
	}

	/**
	 * Orders ascending by subtracting sortOrder values: orders 2 and 5 give -3, so the first sorts
	 * earlier, and equal orders return zero.
	 */
	@Override
	public int compareTo(@NonNull Sport sport) {
		return (this.sortOrder - sport.getSortOrder());
	}
}
