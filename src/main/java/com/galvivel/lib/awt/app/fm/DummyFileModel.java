/*
 * A placeholder IFileModel that reports isDummy as true and holds no data. Every getter returns
 * null, and save and every setter do nothing, so nothing is stored or remembered.
 */
package com.galvivel.lib.awt.app.fm;

import java.util.Calendar;

public class DummyFileModel implements IFileModel {

	@Override
	public final boolean isDummy() {
		return true;
	}

	@Override
	public void save() {
	}

	@Override
	public Calendar getCdate() {
		// Returns null rather than a date, so isDummy is the way to recognise this model before
		// reading its dates.
		return null;
	}

	@Override
	public Calendar getMdate() {
		return null;
	}

	@Override
	public void setMdate(Calendar cal) {
	}

	@Override
	public String getDrawingId() {
		return null;
	}

	@Override
	public void setDrawingId(String drawingId) {
	}

	@Override
	public String getFolderId() {
		return null;
	}

	@Override
	public void setFolderId(String folderId) {
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getPrevId() {
		return null;
	}

	@Override
	public void setPrevId(String id) {
	}

}
