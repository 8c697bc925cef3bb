/*
 * Moshi model of one video with a title, summary, video and image URLs and a post date. The post
 * date is parsed from a US-format 12-hour timestamp, either into a Date or into month/day/year
 * text. Neither form applies any zone conversion.
 */
package com.mivirex.app.api.models;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Video implements Serializable {
	
	@Json(name = "PostDate")
	private String postDate;

    @Json(name = "VideoSummary")
    private String videoSummary;

    @Json(name = "VideoTitle")
    private String videoTitle;

    @Json(name = "VideoUrl")
    private String videoUrl;

    @Json(name = "ImageUrl")
    private String imageUrl;
	
	/**
	 * Parses the text in the device's default zone and returns null when it does not match the
	 * pattern, so callers must handle a missing date.
	 */
	public Date getPostDate() {
		DateFormat inDf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);

		try {
			return inDf.parse(postDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Keeps only the date part in the same zone, so a value ending 11:45:00 PM keeps its own day,
	 * unlike the zone-shifted news dates. Unparseable text is returned as is.
	 */
	public String getPostDateAsString() {
		DateFormat inDf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
		DateFormat outDf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		try {
			Date date = inDf.parse(postDate);
			return outDf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return postDate;
		}

	}

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoSummary() {
        return videoSummary;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
