/*
 * Moshi model of a news article that also reformats its post date for display. The raw PostDate
 * string is parsed as a US-format 12-hour timestamp and treated as UTC. It is then shifted to the
 * device's default zone and printed again, either with or without the time. If parsing fails, the
 * raw string is returned unchanged.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NewsArticle implements Serializable {

	@Json(name = "Headline")
	private String headline;

	@Json(name = "PostDate")
	private String postDate;

	@Json(name = "Body")
	private String body;

	/**
	 * SimpleDateFormat reads the text in the device zone, and LocalDateTime then takes the same
	 * wall-clock fields back out, so in effect the text is read as UTC. For example, a post time
	 * of 03:00:00 PM on a device at UTC-5 becomes 10:00:00 AM the same day.
	 */
	public String getPostDate() {
		DateFormat inDf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);

		String asString = null;
		try {
			Date asDate = inDf.parse(postDate);

			DateTime dt = new LocalDateTime(asDate).toDateTime(DateTimeZone.UTC);
			DateTime dtToSystem = dt.withZone(DateTimeZone.getDefault()); //gets the user's phone local time
			DateTimeFormatter fmt = DateTimeFormat.forPattern("MM/dd/yyyy hh:mm:ss aa");
			asString = dtToSystem.toString(fmt);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (asString == null) {
			return postDate;
		}

		return asString;
	}

	/**
	 * Does the same conversion but prints only month, day and year, so the day can roll over: a
	 * post shortly after midnight UTC, seen west of UTC, shows the previous day.
	 */
	public String getPostDateWithoutTime() {
		DateFormat inDf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);

		String asString = null;
		try {
			Date asDate = inDf.parse(postDate);

			DateTime dt = new LocalDateTime(asDate).toDateTime(DateTimeZone.UTC);
			DateTime dtToSystem = dt.withZone(DateTimeZone.getDefault()); //gets the user's phone local time
			DateTimeFormatter fmt = DateTimeFormat.forPattern("MM/dd/yyyy");
			asString = dtToSystem.toString(fmt);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (asString == null) {
			return postDate;
		}

		return asString;
	}

	public String getHeadline() {
		return headline;
	}

	public String getBody() {
		return body;
	}
}
