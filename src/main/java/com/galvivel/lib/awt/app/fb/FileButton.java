/*
 * A selectable button bound to a file model that paints a rounded background and, when one is set,
 * a bitmap; without a model it draws nothing of its own. Selection changes notify registered
 * listeners, which is how a group keeps a single button selected. The selected look depends on the
 * platform level. Below API 11 a light-grey full-size plate shows around the normal inset
 * background. From API 11 on, the full-size background is drawn and outlined by a stroke inset by
 * half the padding.
 */
package com.galvivel.lib.awt.app.fb;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.app.fm.IFileModel;

import java.util.ArrayList;
import java.util.List;

public class FileButton extends AbstractFileButton implements IFileButton {
	private boolean selected;
	private Bitmap bitmap;
	private Paint backgroundPaintForBeforeHoneycomb;
	private Paint foregroundStrokePaint;
	private IFileModel fileModel;
	/**
	 * Duplicates are allowed, and removeListener drops only the first matching entry.
	 */
	private List<FileButtonListener> listenerList = new ArrayList<FileButtonListener>();
	private Integer selectedForeground;
	private int strokeWidth = 2;

	public FileButton(MView v) {
		super(v);
		setForeground(Color.GRAY);
	}

	private Paint getBackgroundPaintForBeforeHoneycomb() {
		if (backgroundPaintForBeforeHoneycomb == null) {
			backgroundPaintForBeforeHoneycomb = new Paint();
			backgroundPaintForBeforeHoneycomb.setColor(Color.LTGRAY);
		}
		return backgroundPaintForBeforeHoneycomb;
	}

	/**
	 * @return the selected
	 */
	@Override
	public final boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	@Override
	public final void setSelected(boolean selected) {
		// Listeners run only on a real change and before the field is written, so isSelected still
		// returns the old value during the callback. When a group listener deselects the other
		// buttons and their listeners call back into this one, its unchanged false state produces
		// no further notification.
		if (this.selected != selected) {
			for (FileButtonListener l : listenerList) {
				l.stateChanged(this);
			}
		}
		this.selected = selected;
	}

	@Override
	public final boolean isEnabled() {
		return getFileModel() != null;
	}

	/**
	 * @return the bitmap
	 */
	private Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * @param bitmap
	 *            the bitmap to set
	 */
	@Override
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * @return the fileModel
	 */
	@Override
	public final IFileModel getFileModel() {
		return fileModel;
	}

	/**
	 * @param fileModel
	 *            the fileModel to set
	 */
	@Override
	public final void setFileModel(IFileModel fileModel) {
		// Clearing the bitmap on a model change keeps the previous file's image from being drawn,
		// while setting the same model keeps the bitmap.
		if(this.fileModel!=fileModel){
			this.fileModel = fileModel;
			bitmap = null;
		}
	}

	@Override
	public final MDimension getContentSize() {
		final MRectangle rect = this.getAbsoluteBounds();
		final MPadding p = getPadding();
		final MDimension size = rect.getSize();
		// The content size is the bounds minus the padding: 100x60 with the default padding of 10
		// gives 80x40.
		final float w = (size.width - (p.left + p.right));
		final float h = (size.height - (p.top + p.bottom));
		return new MDimension(w, h);
	}

	@Override
	public final void addListener(FileButtonListener l) {
		listenerList.add(l);
	}

	@Override
	public final void removeListener(FileButtonListener l) {
		listenerList.remove(l);
	}

	private void drawFileButtonBackgroundWhenSelected(Canvas canvas) {
		final StructRoundRect srr = createButtonBackgroundRectWhenSelected();
		if (isBeforeHoneycomb()) {
			canvas.drawRoundRect(srr.rect, srr.rx, srr.ry, getBackgroundPaintForBeforeHoneycomb());
		} else {
			canvas.drawRoundRect(srr.rect, srr.rx, srr.ry, getBackgroundPaint());
		}
	}
	
	private static boolean isBeforeHoneycomb(){
		return (Build.VERSION.SDK_INT<11);
	}

	private void drawDrawing(Canvas canvas) {
		final Bitmap b = getBitmap();
		if (b != null) {
			final RectF r2 = fix(getAbsoluteBounds(), getPadding());

			// The bitmap is drawn unscaled with its top-left at the padding-inset corner, e.g. at
			// (x+10, y+10) with the default padding.
			canvas.drawBitmap(b, r2.left, r2.top, null);

		}
	}

	private void drawFileButtonSelectedBorder(Canvas canvas) {
		final StructRoundRect srr = createButtonBackgroundRectWhenSelected();
		final MPadding padding = getPadding().getHalfPadding();
		final RectF r3 = fix(getAbsoluteBounds(), padding);
		canvas.drawRoundRect(r3, srr.rx, srr.ry, getForegroundStrokePaint());
	}

	/*
	 * (non Javadoc)
	 * @see com.galvivel.lib.awt.app.fb.IFileButton#__onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void __onDraw(Canvas canvas) {

		super.__onDraw(canvas);

		// selected
		if (!isHidden() && isEnabled() && isSelected()) {

			canvas.save();

			// Below API 11 no stroked border is drawn; the rim of the grey plate left around the
			// inset background is what marks the selection.
			if (isBeforeHoneycomb()) {
				drawFileButtonBackgroundWhenSelected(canvas);
				// draw
				final StructRoundRect srr = createButtonBackgroundRectWhenNormal();
				canvas.drawRoundRect(srr.rect, srr.rx, srr.ry, getBackgroundPaint());
				drawDrawing(canvas);
			} else {
				drawFileButtonBackgroundWhenSelected(canvas);
				drawDrawing(canvas);
				drawFileButtonSelectedBorder(canvas);
			}

			canvas.restore();
		}

		// not selected
		if (!isHidden() && isEnabled() && !isSelected()) {

			canvas.save();

			// Unselected buttons use the inset shape, so their background looks smaller than that
			// of a selected one.
			final StructRoundRect srr = createButtonBackgroundRectWhenNormal();
			// draw
			canvas.drawRoundRect(srr.rect, srr.rx, srr.ry, getBackgroundPaint());
			drawDrawing(canvas);

			canvas.restore();
		}
	}

	public final void setSelectedForeground(int c) {
		this.selectedForeground = c;
	}

	public final int getSelectedForeground() {
		if (selectedForeground == null) {
			selectedForeground = Color.BLACK;
		}
		return selectedForeground;
	}

	private Paint getForegroundStrokePaint() {
		if (foregroundStrokePaint == null) {
			// Colour and width are read only when the paint is built. setStrokeWidth discards the
			// paint so the next draw picks up the new width, but a later foreground change is not
			// picked up.
			foregroundStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			foregroundStrokePaint.setStrokeCap(Paint.Cap.ROUND);
			foregroundStrokePaint.setColor(getForeground());
			foregroundStrokePaint.setStrokeWidth(getStrokeWidth());
			foregroundStrokePaint.setStyle(Paint.Style.STROKE);
		}
		return foregroundStrokePaint;
	}

	@Override
	public final void setStrokeWidth(int w) {
		this.strokeWidth = w;
		foregroundStrokePaint = null;
	}

	@Override
	public final int getStrokeWidth() {
		return strokeWidth;
	}
}
