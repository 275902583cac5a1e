/*
 * Runs a touch drawing surface. Each touch and pinch event goes, by the current Mode, to a pen,
 * eraser or shift/zoom controller, and these change the stroke model in paintModelController by
 * adding add or remove commands or by translating the existing commands. Touch points are mapped
 * back through the zoom, a scale around the view centre, before they reach the model, and the same
 * scale is applied when strokes are painted. Each frame, strokes are painted into an offscreen
 * bitmap owned by RedrawController, or straight onto the view canvas when no bitmap exists. The
 * bitmap is replaced after undo, redo, clear, erase, shift or zoom, and again one second after a
 * pen stroke ends.
 */
package com.galvivel.lib.awt.app.d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.galvivel.lib.awt.IMTouchDelegate;
import com.galvivel.lib.awt.MContainer;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MUtils;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.event.MViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DrawPanel extends MContainer implements IMTouchDelegate {

	public enum Mode {
		PEN, ERASER, SHIFT_ZOOM,
	};

	/*
	 * private fields
	 */
	private static int ERASE_THRESHOLD = 10 * 2;
	/**
	 * Upper bound on MotionEvent.getSize for a pointer to start a pen stroke; contacts at or above
	 * it draw nothing.
	 */
	private static float PEN_TOUCH_SIZE_THRESHOLD = 0.5f;

	/**
	 * Holds the stroke model and the command list that every mode controller changes.
	 */
	private PaintModelController paintModelController;

	/**
	 * Created before any call that can reach setScaleFactor, because setScaleFactor calls into it.
	 */
	private RedrawController redrawController;

	private Paint paint;

	private List<DrawPanelListener> listenerList = new ArrayList<DrawPanelListener>();

	/**
	 * Read on every touch and scale event, so a change between press and release sends the later
	 * events to the new mode's controller.
	 */
	private Mode mode;

	private PenModeController penModeController;
	private EraserModeController eraserModeController;
	private ShiftZoomModeController shiftZoomModeController;

	/**
	 * Current zoom, lazily 1; getPaintModel writes it back into the model.
	 */
	private Float _scaleFactor;
	/**
	 * View centre, cached once the view has a usable size; while it is null no scaling or
	 * coordinate mapping is applied.
	 */
	private MPoint _scaleCenterPt;

	/**
	 * Null means default: the getters fill in black and 10. They are read when a stroke starts, so
	 * a change affects only later strokes.
	 */
	private Integer penColor;
	private Float penStrokeWidth;

	/**
	 * Model's scale at the time it was set; pinch products multiply this value.
	 */
	private Float initialScaleFactor;

	private float pinchScaleFactor = 1.0f;

	/**
	 * Lazily built light grey, 2 px, antialiased outline used for the eraser ring.
	 */
	private Paint getControlPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setColor(Color.LTGRAY);
			paint.setStrokeWidth(2);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
		}
		return paint;
	}

	/**
	 * The redraw controller is registered on the view so sizeChanged can build the bitmap. Model
	 * changes reach DrawPanelListeners before the repaint. The panel starts in PEN mode.
	 */
	public DrawPanel(MView view) {
		super(view);

		show();

		this.setOpaque(true);

		this.redrawController = new RedrawController();
		view.addListener(this.redrawController);

		this.paintModelController = new PaintModelController();
		paintModelController.addListener(new PaintModelControllerListener() {

			@Override
			public void stateChanged(PaintModelController source) {
				for (DrawPanelListener l : listenerList) {
					l.stateChanged(DrawPanel.this);
				}
				DrawPanel.this.redraw();
			}

		});

		this.penModeController = new PenModeController();

		this.eraserModeController = new EraserModeController();

		this.shiftZoomModeController = new ShiftZoomModeController();

		setMode(Mode.PEN);
	}

	private float getEraseThreshold() {
		return ERASE_THRESHOLD;
	}

	/**
	 * Stops the rebuild executor with shutdownNow, which drops a pending delayed rebuild. Later
	 * stroke ends schedule nothing, because schedule then throws RejectedExecutionException, which
	 * is caught.
	 */
	public final void shutdown() {
		if (redrawController != null) {
			redrawController.shutdown();
		}
	}

	public final void setPaintModel(PaintModel paintModel) {
		if (paintModel != null) {
			this.paintModelController.setPaintModel(paintModel);
			// Both the current and the initial scale come from the model, and the pinch product
			// starts again, so later pinches multiply the model's scale. A null model is ignored.
			setScaleFactor(paintModel.getScaleFactor());
			setInitialScaleFactor(paintModel.getScaleFactor());
			pinchScaleFactor = 1.0f;
			redraw();
		}
	}

	/**
	 * Copies the current zoom into the model before returning it, so passing the model back to
	 * setPaintModel restores that zoom.
	 */
	public final PaintModel getPaintModel() {
		PaintModel m = this.paintModelController.getPaintModel();
		m.setScaleFactor(getScaleFactor());
		return m;
	}

	public void addListener(DrawPanelListener l) {
		this.listenerList.add(l);
	}

	public void removeListener(DrawPanelListener l) {
		this.listenerList.remove(l);
	}

	/**
	 * The model changes first, so that rebuildOffscreen flags the strokes that remain after the
	 * undo; the blank bitmap is then repainted by redraw.
	 */
	public final void undo() {
		paintModelController.undo();
		redrawController.strokeUndoActionPerformed();
		redraw();
	}

	/**
	 * Same order as undo: model first, then rebuild, then repaint.
	 */
	public final void redo() {
		paintModelController.redo();
		redrawController.strokeRedoActionPerformed();
		redraw();
	}

	public final boolean isUndoable() {
		return paintModelController.isUndoable();
	}

	public final boolean isRedoable() {
		return paintModelController.isRedoable();
	}

	public final boolean isClearable() {
		return paintModelController.isClearable();
	}

	@Override
	public final void clear() {
		// The model is emptied before the rebuild, so the new bitmap is left plain white.
		paintModelController.clear();
		redrawController.clearActionPerformed();
		redraw();
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return this.mode;
	}

	/*
	 * getter & setter
	 */
	public final Integer getPenColor() {
		// A null colour, including after setPenColor(null), becomes black here.
		if (penColor == null) {
			penColor = Color.BLACK;
		}
		return penColor;
	}

	public final void setPenColor(Integer color) {
		this.penColor = color;
	}

	public final Float getPenStrokeWidth() {
		// Width defaults to 10 when unset or reset to null.
		if (penStrokeWidth == null) {
			penStrokeWidth = 10f;
		}
		return penStrokeWidth;
	}

	public final void setPenStrokeWidth(Float strokeWidth) {
		this.penStrokeWidth = strokeWidth;
	}

	/*
	 * event delegate
	 */
	@Override
	public boolean __onSingleTapUp(MotionEvent e, float x, float y) {
		// Taps and long presses are left unconsumed.
		return false;
	}

	@Override
	public boolean __onLongPress(MotionEvent e, float x, float y) {
		return false;
	}

	@Override
	public void __onScale(ScaleGestureDetector detector) {
		if (!isHidden()) {

			// Pinches count only in SHIFT_ZOOM mode. The running product times the initial scale
			// goes to shiftZoomModeController, which applies it only while more than one pointer
			// is down.
			if (getMode() == Mode.SHIFT_ZOOM) {

				// pinchScaleFactor is a running product over every pinch since the model was set. For
				// example 1.2 then 1.1 gives 1.32, and with an initial scale of 2 the applied
				// scale is 2.64.
				pinchScaleFactor *= detector.getScaleFactor();
				final float scale = (pinchScaleFactor * getInitialScaleFactor());
				if (getMode() == Mode.PEN) {
					penModeController.__onScale(scale);
				} else if (getMode() == Mode.ERASER) {
					eraserModeController.__onScale(scale);
				} else if (getMode() == Mode.SHIFT_ZOOM) {
					shiftZoomModeController.__onScale(scale);
				}
			}
		}

	}

	/**
	 * Start and end of a pinch need no handling; pinchScaleFactor carries over from one pinch to
	 * the next.
	 */
	@Override
	public void __onScaleBegin(ScaleGestureDetector detector) {

	}

	@Override
	public void __onScaleEnd(ScaleGestureDetector detector) {

	}

	/**
	 * Centre of the view, e.g. (240, 400) for a 480×800 view. Null while either side is below 1
	 * px; the first usable result is cached and kept through later size changes.
	 */
	private MPoint getScaleCenterPoint() {
		if (_scaleCenterPt == null) {
			float w = getMView().getWidth();
			float h = getMView().getHeight();
			if (w >= 1f && h >= 1f) {
				_scaleCenterPt = new MPoint(w / 2f, h / 2f);
			}
		}
		return _scaleCenterPt;
	}

	private float getInitialScaleFactor() {
		if (initialScaleFactor == null) {
			initialScaleFactor = 1f;
		}
		return initialScaleFactor;
	}

	private void setInitialScaleFactor(float scale) {
		this.initialScaleFactor = scale;
	}

	private Float getScaleFactor() {
		if (_scaleFactor == null) {
			_scaleFactor = 1f;
		}
		return _scaleFactor;
	}

	/**
	 * Every zoom change rebuilds the offscreen bitmap, so strokes are painted again under the new
	 * scale.
	 */
	private void setScaleFactor(final float scale) {
		_scaleFactor = scale;
		redrawController.pinchInOutActionPerformed();
	}

	/*
	 * 拡大縮小する前の座標に変換
	 */
	private MPoint fixScale(float x, float y) {
		return fixScale(new MPoint(x, y));
	}

	/**
	 * Undoes the zoom around the centre to get model coordinates. With centre (100, 100) and scale
	 * 2, a touch at (160, 100) gives (100 + 60 / 2, 100) = (130, 100). Before the centre is known,
	 * the point passes through unchanged.
	 */
	private MPoint fixScale(MPoint pt) {
		final Float scaleFactor = getScaleFactor();
		final MPoint scaleCenterPt = getScaleCenterPoint();
		if (scaleCenterPt != null && scaleFactor != null) {
			float vx = pt.x - scaleCenterPt.x;
			float vy = pt.y - scaleCenterPt.y;
			vx = vx / scaleFactor;
			vy = vy / scaleFactor;
			vx += scaleCenterPt.x;
			vy += scaleCenterPt.y;
			pt = new MPoint(vx, vy);
		}
		return pt;
	}

	/**
	 * Press, drag and release report handled whenever the panel is visible, in every mode; the
	 * controllers' results are ignored.
	 */
	@Override
	final public boolean __touchPressed(MotionEvent e, float x, float y) {
		boolean b = false;
		if (!isHidden()) {
			if (getMode() == Mode.PEN) {
				penModeController.__touchPressed(e, x, y);
			}
			else if (getMode() == Mode.ERASER) {
				eraserModeController.__touchPressed(e, x, y);
			}
			else if (getMode() == Mode.SHIFT_ZOOM) {
				shiftZoomModeController.__touchPressed(e, x, y);
			}
			b = true;
		}
		return b;
	}

	/**
	 * Extra pointers are handled only in PEN and SHIFT_ZOOM; in ERASER they are left unconsumed.
	 */
	@Override
	public final boolean __touchPressedAsActionPointerDown(MotionEvent e, float x, float y) {
		boolean b = false;
		if (!isHidden()) {
			if (getMode() == Mode.PEN) {
				penModeController.__touchPressedAsActionPointerDown(e, x, y);
				b = true;
			}
			else if (getMode() == Mode.SHIFT_ZOOM) {
				shiftZoomModeController.__touchPressedAsActionPointerDown(e, x, y);
				b = true;
			}
		}
		return b;
	}

	@Override
	public boolean __touchDragged(MotionEvent e, float x, float y) {
		boolean b = false;

		if (!isHidden()) {

			if (getMode() == Mode.PEN) {
				penModeController.__touchDragged(e, x, y);
			} else if (getMode() == Mode.ERASER) {
				eraserModeController.__touchDragged(e, x, y);
			} else if (getMode() == Mode.SHIFT_ZOOM) {
				shiftZoomModeController.__touchDragged(e, x, y);
			}
			b = true;
		}

		return b;
	}

	@Override
	public boolean __touchReleased(MotionEvent e, float x, float y) {
		boolean b = false;

		if (!isHidden()) {
			if (getMode() == Mode.PEN) {
				penModeController.__touchReleased(e, x, y);
			} else if (getMode() == Mode.ERASER) {
				eraserModeController.__touchReleased(e, x, y);
			} else if (getMode() == Mode.SHIFT_ZOOM) {
				shiftZoomModeController.__touchReleased(e, x, y);
			}
			b = true;
		}

		return b;
	}

	@Override
	final public boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y) {
		boolean b = false;
		if (!isHidden()) {
			if (getMode() == Mode.PEN) {
				penModeController.__touchReleasedAsActionPointerUp(e, x, y);
				b = true;
			}
			else if (getMode() == Mode.SHIFT_ZOOM) {
				shiftZoomModeController.__touchReleasedAsActionPointerUp(e, x, y);
				b = true;
			}
		}
		return b;
	}

	/*
	 * on draw
	 */
	@Override
	protected void __onDraw(Canvas canvas) {
		super.__onDraw(canvas);

		if (!isHidden()) {
			final Canvas offscreenCanvas = this.redrawController.getOffscreenCanvas();
			// Without a bitmap, every stroke is painted straight onto the view canvas under the
			// zoom. Save and restore keep the scale out of later drawing.
			if (offscreenCanvas == null) {
				canvas.save();
				final Float scaleFactor = getScaleFactor();
				final MPoint scaleCenterPt = getScaleCenterPoint();
				if (scaleCenterPt != null && scaleFactor != null) {
					canvas.scale(
							scaleFactor, scaleFactor
							,scaleCenterPt.x, scaleCenterPt.y
					);
				}

				final PaintModel paintModel = this.paintModelController
						.getPaintModel();
				for (final ILineStroke l : paintModel.getLineStrokeList()) {
					l.draw(canvas, true);
				}
				canvas.restore();
			}
			else {
				canvas.save();
				// Both canvases are saved, but only the offscreen one is scaled. Restoring it
				// stops the scale from compounding on each frame, because that canvas lives across
				// frames.
				offscreenCanvas.save();
				final Float scaleFactor = getScaleFactor();
				final MPoint scaleCenterPt = getScaleCenterPoint();
				if (scaleCenterPt != null && scaleFactor != null) {
					offscreenCanvas.scale(
							scaleFactor
							, scaleFactor
							, scaleCenterPt.x
							, scaleCenterPt.y
					);
				}
				for (final ILineStroke l : this.paintModelController
						.getPaintModel().getLineStrokeList()) {
					l.draw(offscreenCanvas, false);
				}
				// The bitmap is copied unscaled at the origin, since the zoom is already in its
				// contents.
				canvas.drawBitmap(redrawController.getOffscreenBuffer(),
						0, 0, null);
				// eraser cursor
				if (getMode() == Mode.ERASER) {
					// The ring is centred on the raw touch point and drawn on the unscaled view
					// canvas. For a touch at (100, 50) its bounds span 80..120 by 30..70, with
					// radius 20 at any zoom.
					final Float vx = eraserModeController.getX();
					final Float vy = eraserModeController.getY();
					if (!(vx == null || vy == null)) {
						final float threshold = getEraseThreshold();
						final MPoint pt = new MPoint(vx, vy);
						final MRectangle rect = new MRectangle(pt.x - threshold,
								pt.y - threshold, threshold * 2, threshold * 2);
						canvas.drawArc(MUtils.toRectF(rect),
								0, 360, false, getControlPaint());
					}
				}
				canvas.restore();
				offscreenCanvas.restore();
			}
		}

	}

	/**
	 * Events after which RedrawController rebuilds the offscreen bitmap or reschedules its
	 * rebuild.
	 */
	static interface IRedrawController {

		/**
		 * ストロークのやり直しをレスポンス
		 */
		void strokeRedoActionPerformed();

		/**
		 * ストロークの取り消しをレスポンス
		 */
		void strokeUndoActionPerformed();

		/**
		 * ストローク削除をレスポンス
		 */
		void strokeRemoveActionPerformed();

		/**
		 * シフトをレスポンス
		 */
		void shiftActionPerformed();

		/**
		 * ピンチイン・アウトをレスポンス
		 */
		void pinchInOutActionPerformed();

		/**
		 * 手書きの開始をレスポンス
		 */
		void drawStrokeStartActionPerformed();

		/**
		 * 手書きの終了をレスポンス
		 */
		void drawStrokeEndActionPerformed();
	}

	/**
	 * オフスクリーンの描画を担当
	 */
	class RedrawController implements MViewListener, IRedrawController {

		/**
		 * オフスクリーンバッファ
		 */
		private Bitmap offscreenBuffer;
		/**
		 * オフスクリーンに描画するためのキャンバス
		 */
		private Canvas offscreenCanvas;

		/**
		 * View size from the last sizeChanged. It is 0 until then, which leaves no bitmap.
		 */
		private int width;
		private int height;

		private Paint backgroundPaint;

		/**
		 * The single pending delayed rebuild; the previous one is cancelled before each new
		 * schedule.
		 */
		private ScheduledFuture future;
		private Handler guiThread = new Handler();
		/**
		 * Single-thread scheduler, used only for the one-second rebuild delay.
		 */
		private ScheduledThreadPoolExecutor service = //
		new ScheduledThreadPoolExecutor(1);

		RedrawController() {
			// Delayed rebuilds still queued at shutdown are discarded instead of run.
			service.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		}

		final void shutdown() {
			service.shutdownNow();
		}

		// only __onDraw method uses it
		private Bitmap getOffscreenBuffer() {
			return this.offscreenBuffer;
		}

		// only __onDraw method uses it
		private Canvas getOffscreenCanvas() {
			return this.offscreenCanvas;
		}

		@Override
		public void sizeChanged(View view) {
			// The size is recorded and the bitmap rebuilt at once to match it, or left null if it
			// can't be made.
			width = view.getWidth();
			height = view.getHeight();
			rebuildOffscreen();
		}

		private Paint getBackgroundPaint() {
			if (backgroundPaint == null) {
				backgroundPaint = new Paint();
				backgroundPaint.setColor(Color.WHITE);
				backgroundPaint.setStyle(Paint.Style.FILL);
			}
			return backgroundPaint;
		}

		// 最悪の場合を考慮
		private void createOffscreenBuffer() {
			// Both fields are cleared first, so a zero size or a failed attempt leaves no old
			// bitmap behind. A new bitmap is filled white over its whole area.
			this.offscreenBuffer = null;
			this.offscreenCanvas = null;

			if (this.width > 0 && this.height > 0) {
				final int w = this.width;
				final int h = this.height;
				// If the Canvas can't be made after the bitmap, offscreenBuffer may stay set but
				// offscreenCanvas stays null, and offscreenCanvas is the only field __onDraw
				// checks.
				try {
					this.offscreenBuffer = Bitmap.createBitmap(w, h,
							Bitmap.Config.ARGB_8888);
					this.offscreenCanvas = new Canvas(this.offscreenBuffer);
					this.offscreenCanvas.drawRect(new Rect(0, 0,
							w, h),
							getBackgroundPaint()
					);
				}
				catch (final Exception e) {
				}
				catch (final OutOfMemoryError e) {
					// On out-of-memory both fields are dropped, and drawing goes straight to the
					// view canvas.
					this.offscreenBuffer = null;
					this.offscreenCanvas = null;
				}
			}
		}

		/**
		 * オフスクリーンの再描画
		 */
		private void rebuildOffscreen() {

			// Makes a fresh white bitmap, then flags every stroke in the current model dirty. The
			// model must already hold its new contents when this runs.
			createOffscreenBuffer();

			final PaintModel m = DrawPanel.this.paintModelController
					.getPaintModel();
			for (final ILineStroke l : m.getLineStrokeList()) {
				l.setDirty(true);
			}
		}

		/*
		 * ピンチイン・アウトをレスポンス
		 */
		@Override
		final public void pinchInOutActionPerformed() {
			// Each immediate rebuild first cancels a pending delayed one.
			doCancelOffscreenRebuildTask();

			rebuildOffscreen();
		}

		/**
		 * シフトをレスポンス
		 */
		@Override
		final public void shiftActionPerformed() {
			doCancelOffscreenRebuildTask();

			rebuildOffscreen();
		}

		/**
		 * 削除をレスポンス
		 */
		@Override
		final public void strokeRemoveActionPerformed() {
			doCancelOffscreenRebuildTask();

			rebuildOffscreen();
		}

		/*
		 * ストロークの取り消しをレスポンス
		 */
		@Override
		final public void strokeUndoActionPerformed() {
			doCancelOffscreenRebuildTask();

			rebuildOffscreen();
		}

		/**
		 * ストロークのやり直しをレスポンス
		 */
		@Override
		final public void strokeRedoActionPerformed() {
			doCancelOffscreenRebuildTask();

			rebuildOffscreen();
		}

		/**
		 * クリアしたときに行う処理
		 */
		void clearActionPerformed() {
			doCancelOffscreenRebuildTask();

			rebuildOffscreen();
		}

		/**
		 * Cancels only once the pool has started its thread, which happens at the first schedule.
		 * cancel(false) stops a task that hasn't run yet; a task that already posted to the
		 * Handler still rebuilds.
		 */
		private void doCancelOffscreenRebuildTask() {
			if (service.getPoolSize() > 0) {
				try {
					if (future != null) {
						future.cancel(false);
					}
				} catch (RejectedExecutionException e) {
				}
			}
		}

		/**
		 * 手書きの開始をレスポンス
		 */
		@Override
		final public void drawStrokeStartActionPerformed() {
			// Cancelling here keeps a delayed rebuild from landing while the new stroke is being
			// drawn.
			doCancelOffscreenRebuildTask();
		}

		/**
		 * 手書きの終了をレスポンス
		 */
		@Override
		final public void drawStrokeEndActionPerformed() {
			// Each stroke end restarts the one-second delay. Lifting at t = 0 and again at t = 0.6
			// s gives a single rebuild near t = 1.6 s.
			doCancelOffscreenRebuildTask();

			try {
				final Runnable task = createOffscreenRebuildTask();
				future = //
				service.schedule(task, 1000L, TimeUnit.MILLISECONDS);
			} catch (RejectedExecutionException e) {
			}
		}

		private Runnable createOffscreenRebuildTask() {
			final Runnable task = new Runnable() {

				@Override
				public void run() {
					// Runs on the executor thread. The rebuild and the redraw are posted to the
					// Handler's thread, which is the thread that constructed this controller and
					// draws, so they never run while a frame or a stroke uses the buffer.
					guiThread.post(new Runnable() {

						@Override
						public void run() {
							rebuildOffscreen();
							DrawPanel.this.redraw();
						}

					});
				}

			};
			return task;
		}
	};

	/**
	 * Common event set of the three mode controllers. Pointer-down and pointer-up are extra
	 * methods, present only on the pen and shift/zoom controllers.
	 */
	static interface ModeController {

		boolean __onScale(float scaleFactor);
		boolean __touchPressed(MotionEvent e, float x, float y);
		boolean __touchDragged(MotionEvent e, float x, float y);
		boolean __touchReleased(MotionEvent e, float x, float y);

	}
	
	class ShiftZoomModeController implements ModeController {
		
		/**
		 * True when the last press or pointer-down saw more than one pointer. It stays set until
		 * the next press checks again.
		 */
		private boolean zoomMode;
		
		/**
		 * Last single-finger position used for panning; null after release.
		 */
		private MPoint currentPt;

		/**
		 * Only a single-pointer press records a new pan origin, so adding a second finger keeps
		 * the old origin.
		 */
		private void checkShiftOrZoomMode(MotionEvent e, float x, float y) {
			if (e.getPointerCount() == 1) {
				zoomMode = false;
			} else if (e.getPointerCount() > 1) {
				zoomMode = true;
			}
			if (!zoomMode) {
				currentPt = new MPoint(x, y);
			}
		}
		
		@Override
		public final boolean __onScale(final float scaleFactor) {
			// Zoom applies only with several fingers down; setScaleFactor also rebuilds the
			// bitmap.
			if (zoomMode) {
				DrawPanel.this.setScaleFactor(scaleFactor);
				DrawPanel.this.redraw();
			}
			return false;
		}
		
		@Override
		public final boolean __touchPressed(MotionEvent e, float x, float y) {
			checkShiftOrZoomMode(e, x, y);
			return true;
		}
		
		public final boolean __touchPressedAsActionPointerDown(MotionEvent e,
				float x, float y) {
			checkShiftOrZoomMode(e, x, y);
			return true;
		}

		@Override
		public final boolean __touchDragged(MotionEvent e, float x, float y) {
			boolean b = false;
			if (currentPt != null) {
				if (!zoomMode) {
					final float scaleFactor = //
					DrawPanel.this.getScaleFactor();
					// Finger movement is converted to model units: a 40 px drag at scale 2 moves
					// each command by 20. The commands themselves are translated, so the shift is
					// stored in the model.
					final float diffX = (x - currentPt.x) / scaleFactor;
					final float diffY = (y - currentPt.y) / scaleFactor;
					currentPt = new MPoint(x, y);
					final List<ICommand> cmdList = //
					DrawPanel.this.paintModelController.getCommandList();
					for (ICommand c : cmdList) {
						c.translate(diffX, diffY);
					}
					// The bitmap holds the strokes at their old positions, so it is rebuilt.
					DrawPanel.this.redrawController.pinchInOutActionPerformed();
					DrawPanel.this.redraw();
				}
				b = true;
			}
			return b;
		}
		
		@Override
		public final boolean __touchReleased(MotionEvent e, float x, float y) {
			currentPt = null;
			return true;
		}
		
		/**
		 * Lifting one of several fingers leaves zoomMode and the pan origin unchanged.
		 */
		public final boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y) {
			return true;
		}

		
	}
	
	class EraserModeController implements ModeController {
		
		/**
		 * Last raw eraser position, used for the cursor ring; null when no touch is active.
		 */
		private Float erasePointX;
		private Float erasePointY;

		final Float getX() {
			return erasePointX;
		}

		final Float getY() {
			return erasePointY;
		}

		/**
		 * Erases around one touch sample. Point and reach are mapped to model units; at scale 2
		 * the 20 px reach becomes 10. Hits are collected into a set, and remove commands are added
		 * only after the scan over the stroke list ends, one per hit. The bitmap is rebuilt only
		 * when something was removed, but redraw always runs so the ring follows the finger.
		 */
		private void removeItIfNeedBe(float x, float y) {
			erasePointX = x;
			erasePointY = y;

			final MPoint pt = fixScale(x, y);
			float vx = pt.x;
			float vy = pt.y;

			final HashSet<ILineStroke> removeLineStrokeList = new HashSet<ILineStroke>();
			final float threshold = getEraseThreshold() / getScaleFactor();
			for (final ILineStroke l : DrawPanel.this.paintModelController
					.getPaintModel().getLineStrokeList()) {
				if (l.isHit(vx, vy, threshold)) {
					removeLineStrokeList.add(l);
				}
			}
			if (removeLineStrokeList.size() > 0) {
				for (final ILineStroke l : removeLineStrokeList) {
					DrawPanel.this.paintModelController
							.add(new LineStrokeRemoveCommand(l));
				}
				DrawPanel.this.redrawController.strokeRemoveActionPerformed();
			}
			DrawPanel.this.redraw();
		}
		
		@Override
		public final boolean __onScale(final float scaleFactor) {
			return false;
		}
		
		@Override
		public final boolean __touchPressed(MotionEvent e, float x, float y) {
			// Only single-finger contact erases. Historical samples batched into the event are
			// replayed in order before the current one, so a fast stroke can't skip over strokes.
			if (e.getPointerCount() == 1) {
				final int historySize = e.getHistorySize();
				for (int pos = 0; pos < historySize; pos++) {
					removeItIfNeedBe(e.getHistoricalX(pos),
							e.getHistoricalY(pos));
				}
				removeItIfNeedBe(x, y);
			}
			return true;
		}

		@Override
		public final boolean __touchDragged(MotionEvent e, float x, float y) {
			// Same sampling as on press.
			if (e.getPointerCount() == 1) {
				final int historySize = e.getHistorySize();
				for (int pos = 0; pos < historySize; pos++) {
					removeItIfNeedBe(e.getHistoricalX(pos),
							e.getHistoricalY(pos));
				}
				removeItIfNeedBe(x, y);
			}
			return true;
		}

		@Override
		public final boolean __touchReleased(MotionEvent e, float x, float y) {
			// Clearing the position hides the ring on the next draw.
			erasePointX = null;
			erasePointY = null;

			DrawPanel.this.redraw();
			return true;
		}
	}
	
	/**
	 * Strokes in progress, keyed by pointer id stored as a decimal string. An entry exists from
	 * that pointer's down to its up.
	 */
	static class LineStrokeService {
		private Map<String, LineStroke> map = //
		new HashMap<String, LineStroke>();
		LineStroke get(int actionId) {
			return map.get(toKey(actionId));
		}
		void put(int actionId, LineStroke lineStroke) {
			map.put(toKey(actionId), lineStroke);
		}
		void remove(int actionId) {
			map.remove(toKey(actionId));
		}
		boolean containsKey(int actionId) {
			return map.containsKey(toKey(actionId));
		}
		private String toKey(int actionId) {
			return String.valueOf(actionId);
		}
	}

	class PenModeController implements ModeController {

		private LineStrokeService lss;

		private LineStrokeService getLineStrokeService() {
			if (lss == null) {
				lss = new LineStrokeService();
			}
			return lss;
		}
		
		/**
		 * A pointer counts as drawing while it has an entry in the service.
		 */
		private boolean isTouchStarted(int pointerId) {
			return getLineStrokeService().containsKey(pointerId);
		}
		
		@Override
		public final boolean __onScale(final float scaleFactor) {
			return false;
		}
		
		@Override
		public final boolean __touchPressed(MotionEvent e, float x, float y) {
			// The first finger down takes the same path as extra fingers.
			return __touchPressedAsActionPointerDown(e, x, y);
		}
		
		public final boolean __touchPressedAsActionPointerDown(MotionEvent e, float x, float y) {
			boolean b = true;

			// すでにイベント処理をしたか調べる
			final int pointerId = getPointerId(e);
			// A pointer that already has a stroke is left alone, and the event is reported
			// unhandled.
			if (isTouchStarted(pointerId)) {
				b = false;
			} else {
				final int pointerCount = e.getPointerCount();
				final int pointerIndex = e.findPointerIndex(pointerId);
				// The index check guards against a pointer id that the event doesn't contain.
				if (pointerIndex >= 0 && pointerIndex < pointerCount) {
					// サイズが小さい場合のみ受け付ける
					final float size = e.getSize(pointerIndex);
					// A contact size of 0.2 starts a stroke; 0.5 or more does not.
					if (size < PEN_TOUCH_SIZE_THRESHOLD) {
						float x1 = e.getX(pointerIndex);
						float y1 = e.getY(pointerIndex);

						final LineStroke lineStroke = new LineStroke(
								getPenColor(), getPenStrokeWidth());
						// The first point is stored in model coordinates, and the stroke enters
						// the model at press, before any drag points.
						lineStroke.addPoint(fixScale(x1, y1));
						getLineStrokeService().put(pointerId, lineStroke);
						paintModelController
								.add(new LineStrokeAddCommand(lineStroke));
						redrawController.drawStrokeStartActionPerformed();
						redraw();
					}
				}
			}

			return b;
		}
		
		@Override
		public final boolean __touchDragged(MotionEvent e, float x, float y) {
			// Each active pointer of a move event extends its own stroke. Batched historical
			// samples come first, so points stay in time order.
			final int pointerCount = e.getPointerCount();
			for (int index = 0; index < pointerCount; index++) {
				final int pointerId = e.getPointerId(index);
				if (isTouchStarted(pointerId)) {
					final LineStroke lineStroke = getLineStrokeService().get(pointerId);

					float x1 = e.getX(index);
					float y1 = e.getY(index);

					final int historySize = e.getHistorySize();
					for (int pos = 0; pos < historySize; pos++) {
						lineStroke.addPoint(fixScale(
								e.getHistoricalX(index, pos),
								e.getHistoricalY(index, pos)));
					}
					lineStroke.addPoint(fixScale(x1, y1));
				}
			}

			redraw();

			return true;
		}

		/**
		 * Reads the pointer index packed into the action bits. For a plain ACTION_DOWN or
		 * ACTION_UP these bits are 0, which gives the first pointer.
		 */
		private int getPointerId(MotionEvent e) {
			final int motion = e.getAction();
			final int index = 
					(motion & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			return e.getPointerId(index);
		}

		public final boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y) {
			boolean b = true;

			// すでにイベント処理をしたか調べる
			final int pointerId = getPointerId(e);
			if (!isTouchStarted(pointerId)) {
				b = false;
			} else {
				final LineStroke lineStroke = getLineStrokeService().get(pointerId);
				// The mapping is removed last, which frees the pointer id for a new stroke; a
				// later up for that id is then reported unhandled.
				lineStroke.setSmooth(true);
				redrawController.drawStrokeEndActionPerformed();
				redraw();
				getLineStrokeService().remove(pointerId);
			}
			return b;
		}

		@Override
		public final boolean __touchReleased(MotionEvent e, float x, float y) {
			// The last finger up ends its stroke the same way as a pointer-up.
			return __touchReleasedAsActionPointerUp(e, x, y);
		}

	}

}
