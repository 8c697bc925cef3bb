package com.mivirex.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers for network state, the app version and dates.
 */
public class Utils {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The manifest's versionName, or "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats the date in the pattern NotificationMessage.getMessageDate parses back, for example
     * "2024-03-05T14:07:09".
     */
    public static String getEpochDateAndTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date);
    }

    /**
     * Takes a "M/dd" day such as "3/05" (Score.getGameDate), read in the year that puts it nearest
     * to today, and is true when that day is after today.
     */
    public static boolean isFutureDate(String date) {
        LocalDate today = LocalDate.now();
        LocalDate day = DateTimeFormat.forPattern("M/dd").parseLocalDate(date).withYear(today.getYear());
        if (day.isBefore(today.minusMonths(6))) {
            day = day.plusYears(1);
        } else if (day.isAfter(today.plusMonths(6))) {
            day = day.minusYears(1);
        }
        return day.isAfter(today);
    }
}
