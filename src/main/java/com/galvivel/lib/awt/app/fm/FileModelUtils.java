/*
 * Static helpers that read one field from a stored file-record JSON string without building a
 * FileModel. Each call parses the string anew.
 */
package com.galvivel.lib.awt.app.fm;

import com.galvivel.lib.awt.app.u.CalendarUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class FileModelUtils {

	/**
	 * Returns null when the string does not parse or the key is missing, because org.json throws
	 * in both cases.
	 */
	private static String getString(String json, String key) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			return jsonObj.getString(key);
		} catch (Exception ex) {
			return null;
		}
	}

	public static String getId(String json) {
		return getString(json, "id");
	}

	public static String getPrevId(String json) {
		return getString(json, "prevId");
	}

	public static String getDrawingId(String json) {
		return getString(json, "drawingId");
	}

	public static Calendar getCdate(String json) {
		return getCalendar(json, "cdate");
	}

	public static Calendar getMdate(String json) {
		return getCalendar(json, "mdate");
	}

	/**
	 * A missing key or a non-string value is caught and falls back to Calendar.getInstance(), the
	 * current time.
	 */
	private static Calendar getCalendar(String json, String key) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			String xdate = (String) jsonObj.get(key);
			if (xdate != null) {
				return CalendarUtils.toCalendar(xdate);
			}
		} catch (Exception ex) {
			// ignore
		}
		return Calendar.getInstance();
	}

}
