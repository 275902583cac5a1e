/*
 * Holds app-wide values: a folder name, a zip file name and the drawing background color.
 */
package com.galvivel.app.draw;

import android.graphics.Color;

public class Config {

	public static String MY_FOLDER_NAME = "mindboard-draw";
	
	public static String ZIP_FILENAME = "mindboard_data.zip";

	public static int DRAWING_PANEL_BACKGROUND_COLOR = Color.WHITE;
}
