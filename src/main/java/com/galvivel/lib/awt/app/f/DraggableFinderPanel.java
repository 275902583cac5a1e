/*
 * Adds long-press drag-and-drop reordering to the finder panel's file grid. A long press picks the
 * button under the finger, removes its model from the model list and creates a floating copy. Each
 * drag step moves that copy and shifts a dummy placeholder model to the slot under the finger.
 * Release puts the dragged model where the dummy was and saves the neighbouring prevId links, or
 * puts it back in its old slot if released off every button. The fields below carry this state
 * between touch events.
 */
package com.galvivel.lib.awt.app.f;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.app.fb.FileButton;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fc.IFinderPanelConfig;
import com.galvivel.lib.awt.app.fm.DummyFileModel;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.StorageHelper;

import java.util.List;

abstract class DraggableFinderPanel extends AbstractFinderPanel {

	enum State {
		DEFAULT, DRAGGING
	}

	/**
	 * DRAGGING from a successful long press until release; taps are ignored and move events are
	 * consumed only in this state.
	 */
	private State state = State.DEFAULT;
	private IFileButton dragTargetFileButton;
	private MPoint diffPoint;
	private IFileButton floatingFileButton;
	/**
	 * Index the dragged model had before it was removed; used to close its gap in the prevId links
	 * and to put it back when the drop misses every button.
	 */
	private Integer dragTargetFileModelPosition;
	/**
	 * Placeholder kept in the model list at the current drop slot; created lazily and replaced by
	 * a new instance on each drag step.
	 */
	private DummyFileModel dummyFileModel;
	private IFileModel dragTargetFileModel;

	public DraggableFinderPanel(MView view, IFinderPanelConfig config,
			IFileCollectionController fileCollectionController,
			StorageHelper storageHelper) {
		super(view, config, fileCollectionController, storageHelper);
	}

	private boolean isUnderDragging() {
		return (state == State.DRAGGING);
	}

	/**
	 * Forwards a tap to every listener, but ignores it while dragging and for null or dummy
	 * models, so the placeholder never reaches listeners.
	 */
	@Override
	protected void selectedFileButtonTappedActionPerformed(FileButton fb) {
		do {
			if (fb == null) {
				break;
			}
			if (isUnderDragging()) {
				break;
			}
			IFileModel fm = fb.getFileModel();
			if (fm == null) {
				break;
			}
			if (fm.isDummy()) {
				break;
			}
			for (FinderPanelListener x : getListenerList()) {
				x.selectedFileButtonTapped(this, fm);
			}
		} while (false);
	}

	/**
	 * Pointer position of the long press; getDiffPoint reads it, so it must be set before the
	 * first procDragging call.
	 */
	private MPoint startPt;

	/**
	 * Offset from the target button's top-left corner to the press point, computed once per drag.
	 * For example, bounds at (100, 200) and a press at (130, 215) give (30, 15).
	 */
	private MPoint getDiffPoint() {
		if (diffPoint == null) {
			MRectangle r = dragTargetFileButton.getAbsoluteBounds();
			MPoint rp = r.getLocation();
			float offsetX = startPt.x - rp.x;
			float offsetY = startPt.y - rp.y;
			diffPoint = new MPoint(offsetX, offsetY);
		}
		return diffPoint;
	}

	private DummyFileModel getDummyFileModel() {
		if (dummyFileModel == null) {
			dummyFileModel = createDummyFileModel();
		}
		return dummyFileModel;
	}

	private void setDummyFileModel(DummyFileModel dummyFileModel) {
		this.dummyFileModel = dummyFileModel;
	}

	private DummyFileModel createDummyFileModel() {
		return new DummyFileModel();
	}

	/**
	 * Builds a selected copy of the target button at the target's absolute bounds. Its
	 * getAbsoluteBounds returns its own location and size, so the location set in procDragging is
	 * used as given. Its drawing is posted to the GUI thread rather than done here.
	 */
	private IFileButton createFloatingFileButton() {
		MRectangle trb = dragTargetFileButton.getAbsoluteBounds();

		IFileButton fb = new FileButton(getMView()) {
			@Override
			public MRectangle getAbsoluteBounds() {
				MPoint loc = getLocation();
				MDimension size = getSize();
				return new MRectangle(loc, size);
			}
		};

		fb.setLocation(trb.getLocation());
		fb.setSize(trb.getSize());
		fb.setFileModel(dragTargetFileModel);
		fb.setSelected(true);

		Runnable updator = createFileButtonDrawingUpdator(
				fb, getFileCollection(), getFileButtonListener(),
				getFileButtonDrawingCache());
		getGuiThread().post(updator);
		return fb;
	}

	/**
	 * Resets per-drag state only; dragTargetFileButton, dragTargetFileModel and the dummy keep
	 * their values.
	 */
	private void initDnD() {
		// flow state
		state = State.DEFAULT;

		// remember w/ tap point
		startPt = null;

		// diff point
		diffPoint = null;

		// floating file button which appears when dragging
		floatingFileButton = null;

		// original position of the dragged file model
		dragTargetFileModelPosition = null;
	}

	/**
	 * Returns the first button in list order whose absolute bounds contain the point, or null.
	 */
	private IFileButton getFileButtonAt(float x, float y) {
		for (IFileButton fb : getFileButtonList()) {
			if (fb.getAbsoluteBounds().contains(x, y)) {
				return fb;
			}
		}
		return null;
	}

	/**
	 * Always consumes the event. If no button or a null model is under the point, the state stays
	 * DEFAULT and no drag starts.
	 */
	@Override
	public boolean __onLongPress(MotionEvent e, float x, float y) {

		initDnD();

		do {
			IFileButton fb = getFileButtonAt(x, y);
			if (fb == null) {
				break;
			}

			clearAllSelections();
			fb.setSelected(true);
			redraw();

			dragTargetFileButton = fb;
			dragTargetFileModel = fb.getFileModel();
			if (dragTargetFileModel == null) {
				break;
			}

			startPt = new MPoint(x, y);

			// flow: set up for dragging
			state = State.DRAGGING;
			floatingFileButton = createFloatingFileButton();

			// Taken before the removal below, so the index refers to the full list.
			dragTargetFileModelPosition = getFileModelList().indexOf(
					dragTargetFileModel);

			// Removing the model leaves a gap that procDragging fills with the dummy.
			getFileModelList().remove(dragTargetFileModel);

			// draw floating file button
			procDragging(x, y);

		} while (false);

		return true;
	}

	@Override
	public boolean __touchDragged(MotionEvent e, float x, float y) {
		do {
			if (isUnderDragging()) {
				procDragging(x, y);
				return true;
			}
		} while (false);
		return false;
	}

	/**
	 * Moves the dummy to the slot of the button under (x, y) and moves the floating button with
	 * the pointer. Off every button, only the floating button moves.
	 */
	private void procDragging(float x, float y) {
		do {
			IFileButton fb = getFileButtonAt(x, y);
			if (fb == null) {
				break;
			}
			fb.setSelected(true);
			int pos = getFileButtonList().indexOf(fb);
			int dummyPos = getFileModelList().indexOf(getDummyFileModel());
			if (dummyPos == -1) {
				// case: dummy doesn't exist
				getFileModelList().add(pos, getDummyFileModel());
				updateView();
				break;
			}
			// The new dummy is inserted before the old one is removed, so an old dummy lying
			// before the target shifts the later items left by one. Example: models [A, D, B, C]
			// with dummy D and pointer over button 2 (B). pos becomes 3, giving [A, D, B, N, C],
			// then [A, B, N, C], with the new dummy at index 2.
			if (dummyPos < pos) {
				pos++;
			}
			DummyFileModel newDummy = createDummyFileModel();
			if (pos >= 0 && pos < getFileModelList().size()) {
				getFileModelList().add(pos, newDummy);
			} else {
				getFileModelList().add(newDummy);
			}
			getFileModelList().remove(getDummyFileModel());
			setDummyFileModel(newDummy);
			updateView();
		} while (false);
		// Subtracting the grab offset keeps the same point of the floating button under the
		// finger.
		MPoint diffPt = getDiffPoint();
		floatingFileButton.setLocation(new MPoint(x - diffPt.x, y - diffPt.y));
		redraw();
	}

	/**
	 * Runs after the dummy is removed and before the dragged model is reinserted, while the list
	 * still lacks it, and closes the gap at its original index. Example: [A, X, B] with X dragged
	 * from 1 leaves [A, B], and B.prevId becomes A's id. A new first item gets UNDEFINED_PREV_ID.
	 * Nothing changes if X was last.
	 */
	private void fixOrderInfoBeforeDrop() {
		List<IFileModel> fileModelList = getFileModelList();
		int pos = dragTargetFileModelPosition;
		int len = fileModelList.size();
		do {
			if (len == 0) {
				break;
			}
			if (len == 1) {
				IFileModel fm = fileModelList.get(0);
				fm.setPrevId(IFileModel.UNDEFINED_PREV_ID);
				fm.save();
				break;
			}
			if (pos == 0) {
				IFileModel fm = fileModelList.get(0);
				fm.setPrevId(IFileModel.UNDEFINED_PREV_ID);
				fm.save();
				break;
			}
			if (pos > 0 && pos < len) {
				IFileModel fm = fileModelList.get(pos - 1);
				String id = fm.getId();
				fm = fileModelList.get(pos);
				fm.setPrevId(id);
				fm.save();
			}
		} while (false);
	}

	/**
	 * x must be in the list; returns null when x is first.
	 */
	private static IFileModel getPrevFileModel(List<IFileModel> fileModelList,
			IFileModel x) {
		int pos = fileModelList.indexOf(x);
		return (pos == 0) ? null : fileModelList.get(pos - 1);
	}

	/**
	 * x must be in the list; returns null when x is last.
	 */
	private static IFileModel getNextFileModel(List<IFileModel> fileModelList,
			IFileModel x) {
		int pos = fileModelList.indexOf(x);
		return (pos == fileModelList.size() - 1) ? null : fileModelList
				.get(pos + 1);
	}

	/**
	 * Links the dragged model into its new slot. Its prevId becomes the id of the item before it,
	 * or UNDEFINED_PREV_ID at the head, and the next item's prevId becomes its id. Example: [A, B,
	 * X, C] sets X.prevId to B's id and C.prevId to X's id.
	 */
	private void fixOrderInfoAfterDrop() {
		List<IFileModel> fileModelList = getFileModelList();
		int pos = fileModelList.indexOf(dragTargetFileModel);
		int len = fileModelList.size();
		do {
			if (len == 0) {
				break;
			}
			if (len == 1) {
				IFileModel fm = fileModelList.get(0);
				fm.setPrevId(IFileModel.UNDEFINED_PREV_ID);
				fm.save();
				break;
			}
			if (pos == 0) {
				// set dragging one as a 1st one
				dragTargetFileModel.setPrevId(IFileModel.UNDEFINED_PREV_ID);
				dragTargetFileModel.save();

				IFileModel next = getNextFileModel(fileModelList,
						dragTargetFileModel);
				if (next != null) {
					next.setPrevId(dragTargetFileModel.getId());
					next.save();
				}
				break;
			}
			if (pos == len - 1) {
				// set dragging one as a last one
				IFileModel prev = getPrevFileModel(fileModelList,
						dragTargetFileModel);
				if (prev != null) {
					dragTargetFileModel.setPrevId(prev.getId());
					dragTargetFileModel.save();
				}
				break;
			}
			if (pos > 0 && pos < len - 1) {
				// set dragging one
				IFileModel prev = getPrevFileModel(fileModelList,
						dragTargetFileModel);
				if (prev != null) {
					IFileModel fm = fileModelList.get(pos - 1);
					dragTargetFileModel.setPrevId(fm.getId());
					dragTargetFileModel.save();
				}
				IFileModel next = getNextFileModel(fileModelList,
						dragTargetFileModel);
				if (next != null) {
					next.setPrevId(dragTargetFileModel.getId());
					next.save();
				}
			}
		} while (false);
	}

	/**
	 * While dragging, always consumes the release; otherwise defers to the superclass.
	 */
	@Override
	public boolean __touchReleased(MotionEvent e, float x, float y) {
		do {
			if (isUnderDragging()) {
				// Read before the dummy is removed, and the dragged model is inserted at this
				// index. It is -1 if no dummy was ever inserted, and the insertion then appends.
				int pos = getFileModelList().indexOf(getDummyFileModel());

				// remove dummy
				getFileModelList().remove(getDummyFileModel());

				IFileButton fb = getFileButtonAt(x, y);
				if (fb != null) {
					// find drop position
					fixOrderInfoBeforeDrop();
					// put the dragging one
					if (pos >= 0 && pos < getFileModelList().size()) {
						getFileModelList().add(pos, dragTargetFileModel);
					} else {
						getFileModelList().add(dragTargetFileModel);
					}
					fixOrderInfoAfterDrop();
				} else {
					// back to the original
					if (dragTargetFileModelPosition != null
							&& dragTargetFileModelPosition >= 0
							&& dragTargetFileModelPosition <= getFileModelList()
									.size()) {
						// No prevId is saved on this path, so the stored order stays as it was. An
						// index equal to the list size appends.
						getFileModelList().add(dragTargetFileModelPosition,
								dragTargetFileModel);
					}
				}

				initDnD();

				clearAllSelections();

				updateView();

				redraw();
				return true;
			}
		} while (false);
		return super.__touchReleased(e, x, y);
	}

	/**
	 * Draws the floating button after the grid so it appears on top.
	 */
	@Override
	protected void __onDraw(Canvas canvas) {
		super.__onDraw(canvas);
		do {
			if (!isUnderDragging()) {
				break;
			}
			if (floatingFileButton != null) {
				floatingFileButton.__onDraw(canvas);
			}
		} while (false);
	}
}
