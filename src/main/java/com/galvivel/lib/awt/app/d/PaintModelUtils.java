/*
 * Reads fields from stored drawing JSON without building a model, finds the bounding box of all
 * stroke points, renders a model into a bitmap scaled to fit and centred, and builds a Path
 * shifted so the box's top-left lies at the origin.
 */
package com.galvivel.lib.awt.app.d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.app.u.CalendarUtils;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class PaintModelUtils {
	
	/**
	 * Null when the JSON is invalid, the id is missing or the id is not a string.
	 */
	public static final String getId(final String json) {
		String rtn=null;
		try{
			final JSONObject jsonObj = new JSONObject(json);
			rtn = (String)jsonObj.get("id");
		}catch(Exception ex){
		}
		return rtn;
	}
	
	public static final Calendar getCdate(final String json) {
		return getXdate(json, "cdate");
	}

	public static final Calendar getMdate(final String json) {
		return getXdate(json, "mdate");
	}

	/**
	 * Falls back to the current time when the JSON or the key is missing, or the value is not a
	 * string.
	 */
	private static final Calendar getXdate(final String json,
			final String xdateKey) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);

			final String date = (String) jsonObj.get(xdateKey);
			if (date != null) {
				return CalendarUtils.toCalendar(date);
			}
		} catch (Exception ex) {
		}
		return Calendar.getInstance();
	}

	public static final MPoint getLeftTopPoint(final PaintModel paintModel) {
		final List<ILineStroke> list = paintModel.getLineStrokeList();
		return getLeftTopPoint(list);
	}

	/**
	 * Minimum x and minimum y are taken separately, so points (5, 20) and (10, 3) give (5, 3),
	 * which need not be a stored point. Returns null when no stroke has any point.
	 */
	private static final MPoint getLeftTopPoint(
			final List<ILineStroke> lineStrokeList) {
		Float x = null;
		Float y = null;
		for (ILineStroke lineStroke : lineStrokeList) {
			for (MPoint pt : lineStroke.getPointList()) {
				if (x == null) {
					x = Float.valueOf(pt.x);
				} else {
					x = Float.valueOf(Math.min(pt.x, x.floatValue()));
				}
				if (y == null) {
					y = Float.valueOf(pt.y);
				} else {
					y = Float.valueOf(Math.min(pt.y, y.floatValue()));
				}
			}
		}
		if (x != null && y != null) {
			return new MPoint(x.floatValue(), y.floatValue());
		}
		return null;
	}

	public static final MPoint getRightBottomPoint(final PaintModel paintModel) {
		final List<ILineStroke> list = paintModel.getLineStrokeList();
		return getRightBottomPoint(list);
	}

	private static final MPoint getRightBottomPoint(
			final List<ILineStroke> lineStrokeList) {
		Float x = null;
		Float y = null;
		for (ILineStroke lineStroke : lineStrokeList) {
			for (MPoint pt : lineStroke.getPointList()) {
				if (x == null) {
					x = Float.valueOf(pt.x);
				} else {
					x = Float.valueOf(Math.max(pt.x, x.floatValue()));
				}
				if (y == null) {
					y = Float.valueOf(pt.y);
				} else {
					y = Float.valueOf(Math.max(pt.y, y.floatValue()));
				}
			}
		}
		if (x != null && y != null) {
			return new MPoint(x.floatValue(), y.floatValue());
		}
		return null;
	}

	public static final Bitmap createBitmap(
			final PaintModel paintModel, final MDimension size) {
		return createBitmap(paintModel, size,true);
	}
	
	public static final Bitmap createBitmap(
			final PaintModel paintModel, final MDimension size, boolean backgroundOpaque) {
		final float width = size.width;
		final float height = size.height;
		// A zero or negative size gives null instead of a bitmap.
		if (width <= 0 || height <= 0) {
			return null;
		}
		final Bitmap bitmap = Bitmap.createBitmap((int) width,
				(int) height, Bitmap.Config.ARGB_8888);
		// Without the white fill, the background is left as created.
		if(backgroundOpaque){
		bitmap.eraseColor(0xffffffff);
		}
		final List<ILineStroke> list = paintModel.getLineStrokeList();
		final MPoint p0 = getLeftTopPoint(list);
		final MPoint p1 = getRightBottomPoint(list);
		if (p0 == null || p1 == null) {
			return bitmap;
		}
		float drawingWidth = Math.abs(p1.x - p0.x);
		float drawingHeight = Math.abs(p1.y - p0.y);
		final float scaleX = width / drawingWidth;
		final float scaleY = height / drawingHeight;
		//
		// Scale down to 90% of the fitting size.
		//
		final float ratio = 0.9f;
		// Fits the tighter axis. A 400 x 100 drawing in 200 x 100 gives min(0.5, 1) * 0.9 = 0.45,
		// so it is drawn 180 x 45 and offset by (10, 27.5). A horizontal line has zero height and
		// an infinite scaleY, so min picks scaleX.
		float scaleFactor = Math.min(scaleX, scaleY);
		scaleFactor *= ratio;
		// A single point has no size to fit, so it is drawn unscaled at the centre.
		if (Float.isInfinite(scaleFactor)) {
			scaleFactor = 1f;
		}

		final Canvas canvas = new Canvas(bitmap);
		final Matrix matrix = new Matrix();
		// Post operations apply in sequence: the box's top-left moves to the origin, then the
		// drawing is scaled, then it is shifted to the centre.
		matrix.postTranslate(-p0.x, -p0.y);
		matrix.postScale(scaleFactor, scaleFactor);
		float diffX = width - (drawingWidth * scaleFactor);
		float diffY = height - (drawingHeight * scaleFactor);
		diffX /= 2f;
		diffY /= 2f;
		matrix.postTranslate(diffX, diffY);
		canvas.setMatrix(matrix);
		for (ILineStroke lineStroke : list) {
			// setSmooth marks each LineStroke dirty, which makes draw paint it even if it was
			// painted before.
			lineStroke.setSmooth(true);
			lineStroke.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Width and height of the bounding box around all points; 0 x 0 when there are none.
	 */
	public static final MDimension calcSize(final PaintModel paintModel) {
		final List<ILineStroke> list = paintModel.getLineStrokeList();
		final MPoint p0 = getLeftTopPoint(list);
		final MPoint p1 = getRightBottomPoint(list);
		if (p0 == null || p1 == null) {
			return new MDimension(0f, 0f);
		}
		return new MDimension(Math.abs(p0.x - p1.x), Math.abs(p0.y - p1.y));
	}

	/**
	 * Each stroke's points are shifted in place and then moved back; addPath copies the segments,
	 * so restoring the points leaves the result unchanged.
	 */
	public static final Path createPath(final PaintModel paintModel) {
		final Path p = new Path();
		final List<ILineStroke> list = paintModel.getLineStrokeList();
		final MPoint p0 = PaintModelUtils.getLeftTopPoint(list);
		if (p0 == null) {
			return p;
		}
		for (ILineStroke ls : list) {
			//
			// set an offset before creating path
			//
			ls.translate(-p0.x, -p0.y);
			ls.createPathForThumbnail(p);
			//
			// recover the offset back
			//
			ls.translate(p0.x, p0.y);
		}
		return p;
	}
	
}
