/*
 * Shows a grid of file buttons plus one add-file button, fills the buttons from a sorted list of
 * file models and renders their images off the GUI thread. The constructor creates a Handler and a
 * single-thread executor, then builds the layout and the buttons. updateView lays out the children
 * and submits one drawing updater per button. Each updater reports through the updater listener,
 * which posts a redraw back through the Handler. Taps either select a button, go to the subclass,
 * or are reported as background taps. setMatrix rebuilds the buttons for a new grid, and
 * shutdownNow stops pending drawing work.
 */
package com.galvivel.lib.awt.app.f;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MTouchDelegatePanel;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.XFinderLayout;
import com.galvivel.lib.awt.app.fb.AddFileButton;
import com.galvivel.lib.awt.app.fb.FileButton;
import com.galvivel.lib.awt.app.fb.FileButtonGroup;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fc.IFinderPanelConfig;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.awt.app.fu.DrawingStorageCacheController;
import com.galvivel.lib.awt.app.fu.FileButtonDrawingCache;
import com.galvivel.lib.awt.app.fu.FileButtonDrawingUpdatorListener;
import com.galvivel.lib.awt.event.MViewListener;
import com.galvivel.lib.awt.event.TouchEvent;
import com.galvivel.lib.awt.event.TouchListener;
import com.galvivel.lib.storage.StorageHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * manages FileButtons.
 */
abstract class AbstractFinderPanel extends MTouchDelegatePanel implements IFinderPanel {

	/**
	 * Listeners are notified in the order they were added; because this is a plain ArrayList,
	 * adding the same listener twice makes it notified twice.
	 */
	private List<FinderPanelListener> listenerList = new ArrayList<FinderPanelListener>();
	/**
	 * Stays null until the first getFileButtonList call; setMatrix sets it back to null so the
	 * next call builds buttons for the new grid size.
	 */
	private List<IFileButton> buttonList;

	/**
	 * Built on the first call to getFileModelList and returned unchanged by every later call.
	 */
	private List<IFileModel> fileModelList;

	@Override
	public final void addListener(FinderPanelListener l) {
		listenerList.add(l);
	}

	@Override
	public final void removeListener(FinderPanelListener l) {
		listenerList.remove(l);
	}
	
	protected List<FinderPanelListener> getListenerList(){
		return listenerList;
	}

	@Override
	public final List<IFileButton> getSelectedFileButtonList() {
		List<IFileButton> retVal = new ArrayList<IFileButton>();
		for (IFileButton b : getFileButtonList()) {
			if (b.isSelected()) {
				retVal.add(b);
			}
		}
		return retVal;
	}

	@Override
	public final void clearAllSelections() {
		// Listeners are notified after this loop, even when no button was selected.
		for (IFileButton b : getFileButtonList()) {
			if (b.isSelected()) {
				b.setSelected(false);
			}
		}

		for (FinderPanelListener l : listenerList) {
			l.clearAllSelectionPerformed(this);
		}
	}

	/**
	 * One grid cell is kept for the add-file button, so a 4 by 3 grid gives 4*3-1 = 11 file
	 * buttons.
	 */
	private int getButtonCount() {
		return getFinderLayout().getRowCount() * getFinderLayout().getColumnCount()
				- 1/* for add file button */;
	}

	/**
	 * Each new button shares the one touch listener below, and all of them are put into a single
	 * new FileButtonGroup.
	 */
	protected final List<IFileButton> getFileButtonList() {
		if (buttonList == null) {
			buttonList = new ArrayList<IFileButton>();
			for (int i = 0; i < getButtonCount(); i++) {
				FileButton fb = new FileButton(getMView());
				fb.addListener(mTouchListener);
				buttonList.add(fb);
			}
			FileButtonGroup g = new FileButtonGroup();
			for (IFileButton fb : buttonList) {
				g.add(fb);
			}
		}
		return buttonList;
	}

	private FileButtonDrawingUpdatorListener mFileButtonDrawingUpdatorListener = new FileButtonDrawingUpdatorListener() {

		// May be called from the executor thread, so the redraw is posted to the Handler and runs
		// on the thread that built the panel.
		@Override
		public final void modelChanged(IFileButton fileButton) {
			getGuiThread().post(new FileButtonUpdateTask(fileButton));
		}
	};

	protected final FileButtonDrawingUpdatorListener getFileButtonListener() {
		return mFileButtonDrawingUpdatorListener;
	}

	private FileButtonDrawingCache cache;

	protected final FileButtonDrawingCache getFileButtonDrawingCache() {
		if (cache == null) {
			cache = new FileButtonDrawingCache();
		}
		return cache;
	}

	@Override
	public final void clearFileButtonDrawingCache(IFileModel fileModel) {
		// Both the in-memory drawing cache entry, keyed by model id, and the controller's bitmap
		// caches for that model are dropped.
		getFileButtonDrawingCache().remove(fileModel.getId());
		getDscc().removeBitmapCaches(fileModel);
	}

	private DrawingStorageCacheController dscc;

	protected final DrawingStorageCacheController getDscc() {
		if (dscc == null) {
			dscc = new DrawingStorageCacheController(getStorageHelper(), getFileCollection());
		}
		return dscc;
	}

	/**
	 * Shared by every file button; the cast of evt.src to FileButton holds because only buttons
	 * made in getFileButtonList register it.
	 */
	private TouchListener mTouchListener = new TouchListener() {

		@Override
		public boolean touchActionPerformed(TouchEvent evt) {

			boolean retVal = false;

			if (evt.type == TouchEvent.Type.TapUp) {
				FileButton b = (FileButton) evt.src;
				if (b.isEnabled()) {
					// A first tap only selects the button and reports the tap if a model is
					// attached; a tap on a button that is already selected goes to the subclass
					// hook instead.
					if (!b.isSelected()) {
						b.setSelected(true);
						redraw();
						IFileModel fileModel = b.getFileModel();
						if (fileModel != null) {
							for (FinderPanelListener l : listenerList) {
								l.unselectedFileButtonTapped(AbstractFinderPanel.this, fileModel);
							}
						}
					} else {
						selectedFileButtonTappedActionPerformed(b);
					}
				}
				// Every TapUp is consumed, even on a disabled button, while other event types are
				// not.
				retVal = true;
			}

			return retVal;
		}
	};

	/**
	 * called when the selected file button has been tapped.<br>
	 * ignored when unselected button has been tapped.
	 * 
	 * @param b
	 */
	protected abstract void selectedFileButtonTappedActionPerformed(FileButton b);

	/**
	 * list of {@link Future}
	 */
	private List<Future> futureList;

	/**
	 * Static, so the queued task keeps a reference only to the button and not to the panel.
	 */
	static class FileButtonUpdateTask implements Runnable {
		private IFileButton fileButton;

		public FileButtonUpdateTask(IFileButton fileButton) {
			this.fileButton = fileButton;
		}

		@Override
		public final void run() {
			fileButton.redraw();
		}
	};

	private Handler guiThread;

	protected final Handler getGuiThread() {
		return guiThread;
	}

	private ExecutorService updateButtonDrawingThread;

	private IFileCollectionController fileCollection;

	protected final IFileCollectionController getFileCollection() {
		return fileCollection;
	}

	private IFinderPanelConfig config;

	@Override
	public final IFinderPanelConfig getFinderPanelConfig() {
		return config;
	}

	private StorageHelper sf;

	protected final StorageHelper getStorageHelper() {
		return sf;
	}

	public AbstractFinderPanel(MView view,
			IFinderPanelConfig config,
			IFileCollectionController fileCollection,
			StorageHelper sf) {

		super(view);

		this.sf = sf;
		this.config = config;
		this.fileCollection = fileCollection;

		// The no-argument Handler binds to the Looper of the constructing thread, so the panel
		// must be built on a thread that has one, normally the GUI thread.
		guiThread = new Handler();
		// A single worker runs the drawing updaters one at a time, in the order they were
		// submitted.
		updateButtonDrawingThread = Executors.newSingleThreadExecutor();

		// Must come after the field assignments above, because getFinderLayout reads config.
		doMyLayout();
	}

	@Override
	public MRectangle getAbsoluteBounds() {
		return new MRectangle(getLocation(), getSize());
	}

	@Override
	public boolean __onSingleTapUp(MotionEvent e, float x, float y) {
		super.__onSingleTapUp(e, x, y);

		// Only enabled file buttons are checked; the add-file button is not in this list.
		boolean anyButtonTapUpped = false;
		for (IFileButton b : getFileButtonList()) {
			if (b.isEnabled()) {
				MRectangle ab = b.getAbsoluteBounds();
				if (ab.contains(x, y)) {
					anyButtonTapUpped = true;
					break;
				}
			}
		}
		// Listeners hear of a background tap only when the point falls inside no enabled file
		// button.
		if (!anyButtonTapUpped) {
			/**
			 * tap at background empty area
			 */
			for (FinderPanelListener l : getListenerList()) {
				l.backgroundTapped(this);
			}
		}

		// Always returns false, whether or not a button or the background was hit.
		return false;
	}

	/**
	 * sets the number of columns and the number of rows.
	 * 
	 * @param m
	 *            the number of columns
	 * @param n
	 *            the number of rows
	 */
	@Override
	public final void setMatrix(final int m, final int n) {

		// The counts are set before the buttons are rebuilt, because getButtonCount reads them
		// when building the new list.
		getFinderLayout().setColumnCount(m);
		getFinderLayout().setRowCount(n);
		buttonList = null;
		doMyLayoutFileButtons();
		updateFinderLayoutParams();
		// A width of zero means the view has not been measured yet, so layout and drawing are left
		// for later.
		if (getMView().getWidth() > 0) {
			updateView();
			redraw();
		}

	}

	private XFinderLayout finderLayout;

	private AddFileButton addFileButton;

	@Override
	public final AddFileButton getAddFileButton() {
		// Created once; its listener reports TapUp to the panel's listeners and returns true for
		// every event type.
		if (addFileButton == null) {
			addFileButton = new AddFileButton(getMView());
			addFileButton.addListener(new TouchListener() {

				@Override
				public boolean touchActionPerformed(TouchEvent evt) {
					if (evt.type == TouchEvent.Type.TapUp) {
						/**
						 * addFileButton has been tapped-up.
						 */
						for (FinderPanelListener l : AbstractFinderPanel.this.listenerList) {
							l.addFileButtonTapped(AbstractFinderPanel.this);
						}
					}
					return true;
				}
			});
		}
		return addFileButton;
	}

	private final XFinderLayout getFinderLayout() {
		if (finderLayout == null) {
			// These starting gaps and padding are replaced by updateFinderLayoutParams once the
			// view size is known.
			finderLayout = new XFinderLayout(5, 5, new MPadding(50));
			finderLayout.setColumnCount(config.getDefaultColumnCount());
			finderLayout.setRowCount(config.getDefaultRowCount());

			// Registered only once, when the layout is first created, so every size change of the
			// view recomputes the gaps and padding.
			getMView().addListener(new MViewListener() {

				@Override
				public void sizeChanged(View c) {
					updateFinderLayoutParams();
				}

			});

		}
		return finderLayout;
	}

	private void updateFinderLayoutParams() {

		MView view = getMView();
		int width = view.getWidth();
		int height = view.getHeight();

		final int topSpace = 0;

		XFinderLayout mFinderLayout = getFinderLayout();
		float vgap;
		float hgap;
		{
			// The gap is a tenth of the smaller cell side; for example, 1000x600 with 4 columns
			// and 3 rows gives min(25, 20) = 20.
			float padding = Math.min((float) width / mFinderLayout.getColumnCount() * 0.1f,
					(float) height / mFinderLayout.getRowCount() * 0.1f);
			vgap = padding;
			hgap = padding;
		}

		// In landscape the sides get 100 and the top gets 30; in portrait the sides get 30 and the
		// top gets 110.
		if (width > height) {

			final float margin;
			final float space;
			{
				margin = 30;
				space = 100;
			}

			MPadding padding = new MPadding(margin);
			padding.left = space;
			padding.right = space;
			padding.top = topSpace + margin;

			mFinderLayout.setVgap((int) vgap);
			mFinderLayout.setHgap((int) hgap);
			mFinderLayout.setPadding(padding);

		} else {

			final float margin;
			final float space;
			{
				margin = 100;
				space = 30;
			}

			MPadding padding = new MPadding(margin);
			padding.left = space;
			padding.right = space;
			padding.top = topSpace + margin + 10;

			mFinderLayout.setVgap((int) vgap);
			mFinderLayout.setHgap((int) hgap);
			mFinderLayout.setPadding(padding);
		}

	}

	private void doMyLayout() {
		setLocation(new MPoint());
		setSize(new MDimension(100, 100));
		setLayout(getFinderLayout());
		doMyLayoutFileButtons();
	}

	private void doMyLayoutFileButtons() {

		// The add-file button is added before the file buttons, so it comes first in the child
		// order.
		clear();

		add(getAddFileButton());

		for (IFileButton b : getFileButtonList()) {
			this.add((MComponent) b);
		}
	}

	@Override
	public final void updateView() {
		// Layout runs before drawing so the buttons have their bounds before the updaters are
		// queued.
		doLayout();
		updateFileButtonDrawing();
	}

	private List<XSortItem> getSortedItemList() {
		return new FileSortManager(sf, fileCollection).getSortItemList();
	}

	@Override
	public final List<IFileModel> getFileModelList() {

		// Built from the sorted items on the first call; later calls return the same list even if
		// the collection changes.
		if (fileModelList == null) {
			fileModelList = new LinkedList<IFileModel>();
			List<XSortItem> sortItemList = getSortedItemList();

			/**
			 * make a new list of file id
			 */
			for (XSortItem item : sortItemList) {
				IFileModel fm = fileCollection.createFileModel(item.id);
				fileModelList.add(fm);
			}
		}
		return fileModelList;
	}

	@Override
	public final void shutdownNow() {
		// Cancelling with interruption stops updaters that are still queued or running.
		if (futureList != null) {
			for (Future future : futureList) {
				future.cancel(true);
			}
		}
		try {
			updateButtonDrawingThread.shutdown();
			// Waits at most one second for the running updater to finish; the finally block still
			// calls shutdownNow even when the catch returns early.
			updateButtonDrawingThread.awaitTermination(1000, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			// ignored; the executor is stopped below anyway
			return;
		} finally {
			updateButtonDrawingThread.shutdownNow();
		}
	}

	/**
	 * updates all file buttons on this panel.<br>
	 * the first files in the sorted list are assigned to the buttons in order;
	 * files beyond the number of file buttons are not shown.
	 */
	private synchronized void updateFileButtonDrawing() {

		// Synchronized, so two overlapping updates cannot change this list at the same time.
		if (futureList == null) {
			futureList = new ArrayList<Future>();
		}
		// finished tasks need no cancelling at shutdown, so their handles are dropped.
		for (Iterator<Future> it = futureList.iterator(); it.hasNext();) {
			if (it.next().isDone()) {
				it.remove();
			}
		}

		List<IFileModel> mFileModelList = getFileModelList();

		int i = 0;
		// With 11 buttons and 8 models, buttons 0 to 7 receive models here and the loop below
		// clears buttons 8 to 10.
		for (i = 0; i < Math.min(getButtonCount(), mFileModelList.size()); i++) {

			IFileButton button = getFileButtonList().get(i);

			IFileModel m = mFileModelList.get(i);
			// The model is set before submitting, so a rejected submission still leaves the button
			// holding its new model.
			button.setFileModel(m);

			try {
				Runnable r = createFileButtonDrawingUpdator(button,
						fileCollection,
						mFileButtonDrawingUpdatorListener,
						getFileButtonDrawingCache());
				Future future = updateButtonDrawingThread.submit(r);
				futureList.add(future);
			} catch (RejectedExecutionException e) {
				// the executor has already been shut down
			}
		}

		/**
		 * the number of file was less than the number of file button so
		 * empty button was created.<br>
		 * for example, the number of file buttons is 12 and the number of
		 * files is 8.<br>
		 * file number is 0 to 7. file button number is 0 to 11.
		 */
		for (; i < getButtonCount(); i++) {
			IFileButton button = getFileButtonList().get(i);
			// A null model tells the updater to draw an empty button.
			button.setFileModel(null);
			try {
				Runnable r = createFileButtonDrawingUpdator(button,
						fileCollection,
						mFileButtonDrawingUpdatorListener,
						getFileButtonDrawingCache());

				Future future = updateButtonDrawingThread.submit(r);
				futureList.add(future);

			} catch (RejectedExecutionException e) {
				// the executor has already been shut down
			}
		}
	}

	/**
	 * The returned Runnable runs on the single executor thread and should report changes through
	 * the given listener so the redraw happens on the GUI thread.
	 */
	protected abstract Runnable createFileButtonDrawingUpdator(IFileButton fileButton,
			IFileCollectionController fcc,
			FileButtonDrawingUpdatorListener l,
			FileButtonDrawingCache cache);

}
