/*
 * Draws a fixed 'add' tile: a rounded background inset by half the padding, a circle outline
 * centred on the button, and a twelve-point cross outline sized from the button and placed in the
 * middle. It reports itself as always enabled and never selected. The cross comes from a path
 * generator held in a lazily built manager. Its points are translated to the button's absolute
 * location so it lines up with the circle.
 */
package com.galvivel.lib.awt.app.fb;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MUtils;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.plus.u.PathGenerator;
import com.galvivel.lib.awt.plus.u.PathGeneratorManager;

public class AddFileButton extends AbstractFileButton {
	private Paint foregroundStrokePaint;
	private PathGeneratorManager pathGeneratorManager;

	public AddFileButton(MView v) {
		super(v);
		// The button is non-opaque with a mid-grey foreground and a white background, and the
		// white background paint is also the one that draws the cross.
		setOpaque(false);
		setForeground(Color.argb(0xff, 0x99, 0x99, 0x99));
		setBackground(Color.WHITE);
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvivel.lib.awt.app.fb.IAbstractFileButton#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.galvivel.lib.awt.app.fb.IAbstractFileButton#isSelected()
	 */
	@Override
	public boolean isSelected() {
		return false;
	}

	protected final Paint getForegroundStrokePaint() {
		// The paint is built once from the foreground colour at the first call, with width 2 and
		// round caps, so later foreground changes do not reach the cached paint.
		if (foregroundStrokePaint == null) {
			final int color = getForeground();
			final int width = 2;
			foregroundStrokePaint = new Paint();
			foregroundStrokePaint.setStrokeCap(Paint.Cap.ROUND);
			foregroundStrokePaint.setColor(color);
			foregroundStrokePaint.setStrokeWidth(width);
			foregroundStrokePaint.setStyle(Paint.Style.STROKE);
			foregroundStrokePaint.setAntiAlias(true);
		}
		return foregroundStrokePaint;
	}

	private PathGeneratorManager getPathGeneratorManager() {
		if (pathGeneratorManager == null) {
			pathGeneratorManager = new PathGeneratorManager(new PathGenerator() {

				@Override
				public final Path createPath(float w, float h) {
					return createPath(w, h, 0, 0);
				}

				@Override
				public final Path createPath(float w, float h, float diffX,
						float diffY) {

					// outline of a plus shape on a 3x3 grid
					MPoint pt1 = new MPoint(1f / 3f * w, 0);
					MPoint pt2 = new MPoint(2f / 3f * w, 0);
					MPoint pt3 = new MPoint(2f / 3f * w, 1f / 3f * h);
					MPoint pt4 = new MPoint(3f / 3f * w, 1f / 3f * h);
					MPoint pt5 = new MPoint(3f / 3f * w, 2f / 3f * h);
					MPoint pt6 = new MPoint(2f / 3f * w, 2f / 3f * h);
					MPoint pt7 = new MPoint(2f / 3f * w, 3f / 3f * h);
					MPoint pt8 = new MPoint(1f / 3f * w, 3f / 3f * h);
					MPoint pt9 = new MPoint(1f / 3f * w, 2f / 3f * h);
					MPoint pt10 = new MPoint(0, 2f / 3f * h);
					MPoint pt11 = new MPoint(0, 1f / 3f * h);
					MPoint pt12 = new MPoint(1f / 3f * w, 1f / 3f * h);
					MPoint[] ptArray = { pt1, pt2, pt3, pt4, pt5, pt6, pt7,
							pt8, pt9, pt10, pt11, pt12 };
					// Points are first laid out in a 0..w by 0..h box and then shifted by
					// diffX/diffY; with w = h = 18 the arms are 6 wide, e.g. pt1 = (6, 0) and pt4
					// = (18, 6).
					for (MPoint pt : ptArray) {
						pt.translate(diffX, diffY);
					}

					Path path = new Path();
					path.moveTo(pt1.x, pt1.y);
					path.lineTo(pt2.x, pt2.y);
					path.lineTo(pt3.x, pt3.y);
					path.lineTo(pt4.x, pt4.y);
					path.lineTo(pt5.x, pt5.y);
					path.lineTo(pt6.x, pt6.y);
					path.lineTo(pt7.x, pt7.y);
					path.lineTo(pt8.x, pt8.y);
					path.lineTo(pt9.x, pt9.y);
					path.lineTo(pt10.x, pt10.y);
					path.lineTo(pt11.x, pt11.y);
					path.lineTo(pt12.x, pt12.y);

					return path;
				}
			});
		}
		return pathGeneratorManager;
	}

	@Override
	protected void __onDraw(Canvas canvas) {
		super.__onDraw(canvas);
		if (isHidden() == false) {
			canvas.save();

			final StructRoundRect srr = this
					.createButtonBackgroundRectWhenNormal();

			// draw background
			canvas.drawRoundRect(srr.rect, srr.rx, srr.ry, getBackgroundPaint());

			// draw + mark
			final MDimension buttonSize = this.getAbsoluteBounds().getSize();

			// draw plus oval

			final float plusMarkWidth = Math.min(buttonSize.width * .2f,
					buttonSize.height * .3f);
			// The mark is square, with a side of min(20% of width, 30% of height): for 100x60 that
			// is min(20, 18) = 18, which leaves 41 left/right and 21 top/bottom.
			final MDimension buttonContentSize = new MDimension(plusMarkWidth,
					plusMarkWidth);

			final float leftOrRightPadding = (buttonSize.width - buttonContentSize.width) / 2;
			final float topOrBottomPadding = (buttonSize.height - buttonContentSize.height) / 2;

			/*
			 * if there is space on every side
			 */
			boolean visible = (leftOrRightPadding > 0 && topOrBottomPadding > 0);
			// When either margin is zero or negative the mark would not fit, and only the
			// background is drawn.
			if (visible) {

				final float w = buttonContentSize.width;
				final float h = buttonContentSize.height;
				{
					final float w1 = buttonSize.width;
					final float h1 = buttonSize.height;
					final MPoint basePt = getAbsoluteBounds().getLocation();
					final MPoint centerPt = new MPoint(w1 / 2f, h1 / 2f);
					final MRectangle ovalRect = new MRectangle(new MPoint(
							basePt.x + centerPt.x - w / 2, basePt.y + centerPt.y
									- h / 2), new MDimension(w, h));
					// The circle is a full 0 to 360 degree arc in the foreground paint, drawn on
					// the mark's square after createInstance with a padding of 5.
					final RectF r1 = MUtils.toRectF(ovalRect.createInstance(new MPadding(5f)));
					canvas.drawArc(r1, 0f, 360f, false, getForegroundPaint());
				}

				final RectF r = MUtils.toRectF(getAbsoluteBounds());

				// The offset is the button's absolute origin plus the centring margins, so the
				// cross box sits exactly where the circle's square was computed.
				final float diffX = r.left + leftOrRightPadding;
				final float diffY = r.top + topOrBottomPadding;

				final Path path1 = getPathGeneratorManager().getPath(w, h, diffX, diffY);

				canvas.drawPath(path1, getBackgroundPaint());
			}
			canvas.restore();
		}
	}
}
