/*
 * Produces the display order of stored file models from a chain of prevId links. The head has
 * UNDEFINED_PREV_ID and each other item names its predecessor. getSortItemList first checks the
 * links with isValid. If the check fails, it rewrites and saves every item's prevId from
 * DefaultFileSortManager's order. It then reads every item from storage and walks the chain from
 * the head.
 */
package com.galvivel.lib.awt.app.f;

import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.StorageHelper;

import java.util.ArrayList;
import java.util.List;

class FileSortManager {

	private StorageHelper storageHelper;
	private IFileCollectionController fileCollectionController;

	FileSortManager(StorageHelper storageHelper,
			IFileCollectionController fileCollectionController) {
		this.storageHelper = storageHelper;
		this.fileCollectionController = fileCollectionController;
	}

	/**
	 * Requires a non-null prevId on every item and exactly one head; it does not check that the
	 * chain is connected. An empty collection has zero heads and so counts as invalid.
	 */
	private boolean isValid() {
		boolean hasError = false;
		int undefinedPrevIdCount = 0;
		int count = storageHelper.getCount(fileCollectionController
				.getFileCollection());
		for (int i = 0; i < count; i++) {
			IFileModel fileModel = fileCollectionController
					.createFileModelAt(i);
			String prevId = fileModel.getPrevId();
			if (prevId == null) {
				hasError = true;
				break;
			}
			if (prevId.equals(IFileModel.UNDEFINED_PREV_ID)) {
				undefinedPrevIdCount++;
				if (undefinedPrevIdCount > 1) {
					hasError = true;
					break;
				}
			}
		}
		if (undefinedPrevIdCount != 1) {
			hasError = true;
		}
		return (hasError) ? false : true;
	}

	List<XSortItem> getSortItemList() {

		if (!isValid()) {

			// fix
			List<XSortItem> sortItemList = new DefaultFileSortManager(
					storageHelper, fileCollectionController).getSortItemList();
			int len = sortItemList.size();
			for (int i = 0; i < len; i++) {
				XSortItem item = sortItemList.get(i);
				IFileModel fileModel = fileCollectionController
						.createFileModel(item.id);
				if (i == 0) {
					fileModel.setPrevId(IFileModel.UNDEFINED_PREV_ID);
				} else {
					XSortItem prev = sortItemList.get(i - 1);
					fileModel.setPrevId(prev.id);
				}
				fileModel.save();
			}
		}

		int count = storageHelper.getCount(fileCollectionController
				.getFileCollection());
		List<XSortItem> sortItemList = new ArrayList<XSortItem>();

		for (int i = 0; i < count; i++) {
			IFileModel fileModel = fileCollectionController
					.createFileModelAt(i);
			XSortItem item = new XSortItem();
			item.cdate = fileModel.getCdate();
			item.mdate = fileModel.getMdate();
			item.id = fileModel.getId();
			item.prevId = fileModel.getPrevId();
			item.drawingId = fileModel.getDrawingId();
			sortItemList.add(item);
		}

		List<XSortItem> list = new ArrayList<XSortItem>();

		XSortItem first = getFirstSortItem(sortItemList);
		if (first != null) {
			list.add(first);
			recur(sortItemList, first.id, list);
		}
		// If the walk misses any item, for example because a prevId names a missing id, storage
		// order is returned instead. An empty collection yields an empty list.
		if (sortItemList.size() != list.size()) {
			list = sortItemList; // as is
		}
		return list;
	}

	private static XSortItem getFirstSortItem(List<XSortItem> list) {
		for (XSortItem item : list) {
			if (item.prevId.equals(IFileModel.UNDEFINED_PREV_ID)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Depth-first: appends each item whose prevId equals id, then that item's successors. It scans
	 * the whole list at each level, so a chain of n items costs about n squared comparisons.
	 */
	private void recur(List<XSortItem> sortItemList, String id,
			List<XSortItem> outList) {
		for (XSortItem item : sortItemList) {
			String prevId = item.prevId;
			if (prevId.equals(id)) {
				outList.add(item);
				recur(sortItemList, item.id, outList);
			}
		}
	}

}
