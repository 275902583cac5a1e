/*
 * Stores file records as JSON strings in the file collection of a StorageHelper, each keyed by its
 * id. save writes the id, an optional prevId, drawingId, folderId and the two dates; load, loadAt
 * and the shared __load parse such a string back into a model. loadFirstFileModel scans the
 * collection for the record whose prevId equals UNDEFINED_PREV_ID. The storage and controller
 * given to the constructor are reused by later save calls and passed on to every model the loaders
 * build.
 */
package com.galvivel.lib.awt.app.fm;

import com.galvivel.lib.awt.app.f.IFileCollectionController;
import com.galvivel.lib.awt.app.m.AbstractModel;
import com.galvivel.lib.awt.app.u.CalendarUtils;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

import java.util.UUID;

import org.json.JSONObject;

public class FileModel extends AbstractModel implements IFileModel {

	/**
	 * The backend that reads and writes items, and the controller that supplies which collection
	 * they go into.
	 */
	private StorageHelper sf;
	private IFileCollectionController storageManager;

	public FileModel(StorageHelper sf,
			IFileCollectionController storageManager) {
		this.sf = sf;
		this.storageManager = storageManager;
	}

	@Override
	public final boolean isDummy() {
		return false;
	}

	@Override
	public final void save() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", this.getId());
			// prevId is left out when null, so __load has to accept records that lack it.
			if (this.getPrevId() != null) {
				jsonObj.put("prevId", this.getPrevId());
			}
			// getDrawingId and getFolderId fill in a random UUID and "default" on first read, so
			// both fields are always written.
			jsonObj.put("drawingId", this.getDrawingId());
			jsonObj.put("folderId", this.getFolderId());
			// Dates are stored as decimal strings of epoch milliseconds, which __load reads back
			// through a (String) cast.
			jsonObj.put("cdate", "" + this.getCdate().getTimeInMillis());
			jsonObj.put("mdate", "" + this.getMdate(true).getTimeInMillis());

			// The record is written under its id. Any exception raised before this point is
			// printed and swallowed, and nothing is stored.
			sf.setItem(storageManager.getFileCollection(), this.getId(),
					jsonObj.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final static FileModel loadAt(StorageHelper sf,
			IFileCollectionController storageManager, int index) {
		// Reads by position in the collection; a null string at that index yields null.
		String jsonStr = sf.getItemAt(storageManager.getFileCollection(), index);
		return FileModel.__load(sf, storageManager, jsonStr);
	}

	public final static FileModel load(StorageHelper sf,
			IFileCollectionController storageManager, String id) {
		// A null id returns null without touching storage.
		if (id == null) {
			return null;
		} else {
			String jsonStr = sf.getItem(storageManager.getFileCollection(), id);
			return FileModel.__load(sf, storageManager, jsonStr);
		}
	}

	private final static FileModel __load(StorageHelper sf,
			IFileCollectionController storageManager, String jsonStr) {

		// A missing record gives null, the same result as a parse failure below.
		if (jsonStr == null) {
			return null;
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			FileModel fileModel = new FileModel(sf, storageManager);
			fileModel.setId(jsonObj.getString("id"));
			// getString throws when the key is absent, so this inner catch leaves prevId null
			// instead of failing the whole load.
			try {
				// prevId may not exist.
				String prevId = jsonObj.getString("prevId");
				if (prevId != null) {
					fileModel.setPrevId(prevId);
				}
			} catch (Exception ex) {
				// do nothing
			}
			// drawingId and folderId are required: if either is absent, the outer catch returns
			// null.
			fileModel.setDrawingId(jsonObj.getString("drawingId"));
			fileModel.setFolderId(jsonObj.getString("folderId"));
			String cdate = (String) jsonObj.get("cdate");
			fileModel.setCdate(CalendarUtils.toCalendar(cdate));
			// A date stored as a number rather than a string makes this cast throw, and the load
			// returns null.
			String mdate = (String) jsonObj.get("mdate");
			fileModel.setMdate(CalendarUtils.toCalendar(mdate));
			return fileModel;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static FileModel loadFirstFileModel(StorageHelper sf,
			IFileCollectionController storageManager) {

		ICollectionStorage fileStorage = storageManager.getFileCollection();

		int count = sf.getCount(fileStorage);
		// Linear scan that parses every record and stops at the first one whose prevId equals
		// UNDEFINED_PREV_ID. Records without a prevId give null and are skipped. An empty
		// collection, or no match, returns null.
		for (int i = 0; i < count; i++) {
			String json = sf.getItemAt(fileStorage, i);
			String prevId = FileModelUtils.getPrevId(json);
			if (prevId != null && prevId.equals(UNDEFINED_PREV_ID)) {
				String id = FileModelUtils.getId(json);
				// Loads by id, which reads and parses the matching record a second time.
				return load(sf, storageManager, id);
			}
		}
		return null;
	}

	/**
	 * prevId has no default: null means unset, and save then omits it.
	 */
	private String prevId;
	private String drawingId;
	private String folderId;

	@Override
	public final String getPrevId() {
		return this.prevId;
	}

	@Override
	public final void setPrevId(String prevId) {
		this.prevId = prevId;
	}

	@Override
	public final String getDrawingId() {
		// Lazy default: the first call assigns a random UUID and keeps it, so later calls return
		// the same value. It reaches storage only through save.
		if (drawingId == null) {
			drawingId = UUID.randomUUID().toString();
		}
		return drawingId;
	}

	@Override
	public final void setDrawingId(String drawingId) {
		this.drawingId = drawingId;
	}

	@Override
	public final String getFolderId() {
		if (folderId == null) {
			folderId = "default";
		}
		return folderId;
	}

	@Override
	public final void setFolderId(String folderId) {
		this.folderId = folderId;
	}

}
