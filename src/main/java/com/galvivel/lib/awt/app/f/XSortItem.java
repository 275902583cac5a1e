package com.galvivel.lib.awt.app.f;

import java.util.Calendar;

class XSortItem implements Comparable<XSortItem> { 

	String id;
	String prevId; // "undefined" for the first item
	Calendar cdate;
	Calendar mdate;
	String drawingId;

	/**
	 * Orders newest first: a later cdate sorts earlier. Items with equal cdate compare as 0
	 * whatever their ids.
	 */
	@Override
	public int compareTo(XSortItem another) {

		// 新->古
		// -1: this < another
		// 0 : this = another
		// 1 : this > another

		long dt = cdate.getTimeInMillis() - another.cdate.getTimeInMillis();

		return (dt > 0) ? -1 : (dt == 0) ? 0 : 1;
	}

}
