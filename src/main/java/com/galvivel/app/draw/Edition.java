/*
 * Lists the two editions the app tells apart: Free and Pro.
 */
package com.galvivel.app.draw;

public enum Edition {
	Free, Pro
}
