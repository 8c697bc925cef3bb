/*
 * Moshi model of one game's scoreboard row, holding team names, aliases, display numbers, scores,
 * period, status and price and points strings for each side. Scores are ints, and every other
 * value arrives and is returned as text. Two getters derive display text from the StartTime
 * string: the local clock time and the local month and day. Each falls back to a raw field when
 * parsing fails.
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

public class Score implements Serializable {
	
	@Json(name = "GameStatus")
	private String gameStatus;

	@Json(name = "Period")
	private String period;

	@Json(name = "HomeTeamAlias")
	private String homeTeamAlias;

	@Json(name = "HomeTeamName")
	private String homeTeam;

	@Json(name = "HomeDisplayNumber")
	private String homeDisplayNumber;

	/**
	 * The scores are primitive ints, so a missing key leaves a score at zero rather than null.
	 */
	@Json(name = "AwayTeamScore")
	private int awayTeamScore;

	@Json(name = "HomeTeamScore")
	private int homeTeamScore;

	@Json(name = "TotalPoints")
	private String totalPoints;

	@Json(name = "TotalOver")
	private String totalOver;

	@Json(name = "TotalUnder")
	private String totalUnder;

	@Json(name = "AwayPrice")
	private String awayPrice;

	@Json(name = "AwayPoints")
	private String awayPoints;

	@Json(name = "AwayML")
	private String awayML;

	@Json(name = "HomePrice")
	private String homePrice;

	@Json(name = "HomePoints")
	private String homePoints;

	@Json(name = "HomeML")
	private String homeML;

	@Json(name = "AwayTeamAlias")
	private String awayTeamAlias;

	@Json(name = "AwayTeamName")
	private String awayTeam;

	@Json(name = "AwayDisplayNumber")
	private String awayDisplayNumber;

	@Json(name = "NewsURL")
	private String newsUrl;

	/**
	 * StartTime is expected in the form yyyy-MM-dd'T'HH:mm:ss'Z', and it feeds both getStartTime
	 * and getGameDate.
	 */
	@Json(name = "StartTime")
	private String startTime;

	/**
	 * getGameDate returns GameDate only when StartTime cannot be parsed.
	 */
	@Json(name = "GameDate")
	private String gameDate;


	public String getTotalUnder() {
		return totalUnder;
	}

	public String getTotalOver() {
		return totalOver;
	}

	/**
	 * The quoted 'Z' matches a literal letter, so SimpleDateFormat reads the fields in the device
	 * zone. LocalDateTime then recovers those same fields and declares them UTC before converting
	 * to the device zone. For example, 19:30 in StartTime on a device at UTC-4 shows 3:30 PM.
	 * Unparseable text is returned as is.
	 */
	public String getStartTime() {
		String asString = null;

		// The formatter is built for each call, so no SimpleDateFormat instance is shared between
		// callers.
		DateFormat inDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

		try {
			Date asDate = inDf.parse(startTime);

			DateTime dt = new LocalDateTime(asDate).toDateTime(DateTimeZone.UTC);
			DateTime dtToSystem = dt.withZone(DateTimeZone.getDefault()); //gets the user's phone local time
			DateTimeFormatter fmt = DateTimeFormat.forPattern("h:mm aa");
			asString = dtToSystem.toString(fmt);
			System.out.println();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (asString == null) {
			return startTime;
		}

		return asString;
	}

	public String getHomeTeamAlias() {
		return homeTeamAlias;
	}

	public String getGameStatus() {
		return gameStatus;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getHomeDisplayNumber() {
		return homeDisplayNumber;
	}

	/**
	 * Prints the month without padding and the day with two digits, for example 3/07. The zone
	 * shift happens first, so a game at 02:00 UTC seen at UTC-5 shows the previous day. If
	 * StartTime does not parse, the unformatted gameDate is returned instead.
	 */
	public String getGameDate() {
		String asString = null;

		DateFormat inDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

		try {
			// the date is taken from the start time; gameDate is only the fallback
			Date asDate = inDf.parse(startTime);

			DateTime dt = new LocalDateTime(asDate).toDateTime(DateTimeZone.UTC);
			DateTime dtToSystem = dt.withZone(DateTimeZone.getDefault()); //gets the user's phone local time
			DateTimeFormatter fmt = DateTimeFormat.forPattern("M/dd");
			asString = dtToSystem.toString(fmt);
			System.out.println();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (asString == null) {
			return gameDate;
		}

		return asString;
	}

	public String getAwayTeamAlias() {
		return awayTeamAlias;
	}

	public String getAwayTeam() {
		return awayTeam;
	}

	public String getAwayDisplayNumber() {
		return awayDisplayNumber;
	}

	public int getHomeTeamScore() {
		return homeTeamScore;
	}
	
	public int getAwayTeamScore() {
		return awayTeamScore;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public String getHomePrice() {
		return homePrice;
	}

	public String getHomePoints() {
		return homePoints;
	}

	public String getHomeML() {
		return homeML;
	}

	public String getAwayPrice() {
		return awayPrice;
	}

	public String getAwayPoints() {
		return awayPoints;
	}

	public String getAwayML() {
		return awayML;
	}

	public String getPeriod() {
		return period;
	}
	
	public String getNewsUrl() {
		return newsUrl;
	}
	
}
