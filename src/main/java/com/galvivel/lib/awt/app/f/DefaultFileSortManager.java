/*
 * Builds a sort-item snapshot of every file in the collection and returns it sorted by XSortItem's
 * natural ordering, copying each item's dates and ids from a model created at its index.
 */
package com.galvivel.lib.awt.app.f;

import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.StorageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DefaultFileSortManager {

	private StorageHelper sf;

	private IFileCollectionController fileCC;

	DefaultFileSortManager(StorageHelper sf, IFileCollectionController fileCC) {
		this.sf = sf;
		this.fileCC = fileCC;
	}

	List<XSortItem> getSortItemList() {

		// The count comes from the storage helper, while models come from the controller at
		// indexes 0 through count-1.
		int count = sf.getCount(fileCC.getFileCollection());

		List<XSortItem> sortItemList = new ArrayList<XSortItem>();

		for (int i = 0; i < count; i++) {
			IFileModel fm = fileCC.createFileModelAt(i);
			XSortItem item = new XSortItem();
			item.cdate = fm.getCdate();
			item.mdate = fm.getMdate();
			item.id = fm.getId();
			item.prevId = fm.getPrevId();
			item.drawingId = fm.getDrawingId();
			sortItemList.add(item);
		}

		Collections.sort(sortItemList);

		return sortItemList;
	}

}
