/*
 * Holds one freehand stroke as ordered points with a fixed colour and width, and paints it onto an
 * Android Canvas. addPoint and setSmooth mark the stroke dirty; draw paints only while dirty or in
 * printing mode, then clears the flag. The path is rebuilt on every paint: one point becomes a
 * tiny segment, two to six points a polyline, more than six a chain of quadratic curves.
 */
package com.galvivel.lib.awt.app.d;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRectangle;

import java.util.ArrayList;
import java.util.List;

public class LineStroke implements ILineStroke {

	private float width;
	private int color;
	private List<MPoint> list;
	private Paint paint;
	private Paint paintJustOnePointCase;
	/**
	 * Starts true from the constructor, so a new stroke paints on its first draw once it has
	 * points.
	 */
	private boolean dirty;
	private boolean smooth = true;
	
	@Override
	public final float getWidth() {
		return width;
	}

	@Override
	public final int getColor() {
		return color;
	}

	@Override
	public final List<MPoint> getPointList() {
		return list;
	}

	public LineStroke(final int color, final float width) {
		this.width = width;
		this.color = color;
		list = new ArrayList<MPoint>();
		setDirty(true);
	}

	@Override
	public final boolean isDirty() {
		return dirty;
	}

	@Override
	public final void setDirty(final boolean b) {
		dirty = b;
	}

	/**
	 * Only stored points are tested, not the segments between them. With threshold 5 at (100, 100)
	 * the square spans 95..105 on each axis, so a point at (103, 98) hits, but a segment between
	 * two distant points that passes through (100, 100) misses.
	 */
	@Override
	public final boolean isHit(final float x, final float y, final float threshold) {
		final float r = threshold;
		final MRectangle rect = new MRectangle(x - r, y - r, 2f * r, 2f * r);
		boolean hit = false;
		for (MPoint pt : list) {
			if (rect.contains(pt.x, pt.y)) {
				hit = true;
				break;
			}
		}
		return hit;
	}

	@Override
	public final void translate(final float diffX, final float diffY) {
		for (MPoint pt : list) {
			pt.translate(diffX, diffY);
		}
	}

	/**
	 * Built on first use, reading colour and width once; this holds because neither field changes
	 * after construction.
	 */
	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			
			paint.setColor(color);
			//
			// Note : need not to consider about
			// Config scale nor width factor of Path
			// because this width is for final-output
			// not a design phase value.
			//
			paint.setStrokeWidth(width);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
		}
		return paint;
	}

	private Paint getPaintJustOnePointCase(){
		if (paintJustOnePointCase == null) {
			paintJustOnePointCase = new Paint();
			
			paintJustOnePointCase.setColor(color);
			//
			// Note : need not to consider about
			// Config scale nor width factor of Path
			// because this width is for final-output
			// not a design phase value.
			//
			paintJustOnePointCase.setStrokeWidth(width);
			paintJustOnePointCase.setStrokeCap(Paint.Cap.ROUND);
			paintJustOnePointCase.setStyle(Paint.Style.STROKE);
			paintJustOnePointCase.setAntiAlias(true);
		}
		return paintJustOnePointCase;
	}
	
	public final void addPoint(final float x, final float y) {
		addPoint(new MPoint(x,y));
	}

	/**
	 * Only a point equal on both coordinates to the last stored one is dropped, so adding (1,2),
	 * (1,2), (3,4), (1,2) stores three points.
	 */
	public final void addPoint(final MPoint pt) {
		//
		// Note : it doesn't matter add same point to list actually
		// but remove if we can.
		//
		boolean skip = false;
		final int len = list.size();
		if(len>0){
			final MPoint lastPt=list.get(len-1);
			if(lastPt.x==pt.x && lastPt.y==pt.y){
				skip=true;
			}
		}
		if(!skip){
			list.add(pt);
			setDirty(true);
		}
	}

	@Override
	public final void setSmooth(final boolean b){
		smooth = b;
		setDirty(true);
	}
	@Override
	public final boolean isSmooth(){
		return smooth;
	}
	
	/**
	 * Always builds the smooth form, whatever isSmooth returns.
	 */
	private Path createPath() {
		return createPathAsSmooth();
	}

	private Path createPathAsSimple() {
		Path rtn = null;
		if (list.size() == 1) {
			final Path p = new Path();
			final MPoint pt = list.get(0);
			drawJustOnePointCase(p, pt);
			rtn = p;

		} else if (list.size() > 1) {
			rtn = new Path();
			final MPoint pt = list.get(0);
			rtn.moveTo(pt.x, pt.y);

			final int len = list.size();
			for (int i = 1; i < len; i++) {
				final MPoint pt2 = list.get(i);
				rtn.lineTo(pt2.x, pt2.y);
			}

		}
		return rtn;
	}

	/**
	 * Returns null for an empty list; draw and createPathForThumbnail both check for this.
	 */
	private Path createPathAsSmooth() {
		Path rtn = null;
		if (list.size() == 1) {
			final Path p = new Path();
			final MPoint pt = list.get(0);
			drawJustOnePointCase(p, pt);
			rtn = p;
		} else if (list.size() > 1) {
			rtn = new Path();
			if(list.size()>6){
				drawCurve(rtn, list);
			}else{
				drawOldStyle(rtn, list);
			}
		}
		return rtn;
	}

	/**
	 * Each interior point serves as a control point, and each segment ends at the midpoint between
	 * it and the next point, so the curve passes through the first and last points and only near
	 * the others. With 7 points, max is 5: the loop draws quads controlled by points 1 to 4, and
	 * the final quad, controlled by point 5, ends on point 6.
	 */
	private static void drawCurve(final Path path, final List<MPoint> list){
		final MPoint pt0 = list.get(0);
		path.moveTo(pt0.x,pt0.y);
		final int len = list.size();
		final int max=len-2;
		if(max>1){
		for(int i=1;i < max ;i++){
			MPoint pt1 = list.get(i);
			MPoint pt2 = list.get(i+1);
			final float xc = (pt1.x + pt2.x)/2f;
			final float yc = (pt1.y + pt2.y)/2f;
			path.quadTo(pt1.x, pt1.y, xc, yc);
		}
		}
		final MPoint pt1 = list.get( len-2 );
		final MPoint pt2 = list.get( len-1 );
		path.quadTo(pt1.x,pt1.y,pt2.x,pt2.y);
	}
	private static void drawOldStyle(final Path path, final List<MPoint> list){
		final MPoint pt = list.get(0);
		path.moveTo(pt.x, pt.y);
		final int len = list.size();
		for (int i = 1; i < len; i++) {
			final MPoint pt2 = list.get(i);
			path.lineTo(pt2.x, pt2.y);
		}
	}

	/**
	 * the situation if no other point stored in list.
	 */
	private void drawJustOnePointCase(final Path path, final MPoint pt) {
		path.moveTo(pt.x, pt.y);
		// The 0.1 offset gives the path a non-zero length, so the round cap paints a dot.
		path.lineTo(pt.x + 0.1f, pt.y + 0.1f);
	}

	@Override
	public final void draw(final Canvas canvas) {
		draw(canvas,false);
	}
	/**
	 * An unchanged stroke is skipped, so two draws with no change in between paint once unless
	 * printingMode is set; an empty stroke paints nothing and stays dirty.
	 */
	public final void draw(final Canvas canvas,final boolean printingMode) {
		
		//
		// Important :
		// for printing mode, we should draw whole object
		//
		if (printingMode || isDirty()) {
			if(list.size()!=0){
				if (list.size() == 1) {
					final Path p = createPath();
					if (p != null) {
						canvas.drawPath(p, getPaintJustOnePointCase());
					}
				} else {
					final Path p = createPath();
					if (p != null) {
						canvas.drawPath(p, getPaint());
					}
				}
				setDirty(false);
			}
		}
	}

	@Override
	public final void createPathForThumbnail(final Path path) {
		// Uses the smooth path whatever isSmooth returns; a stroke with no points adds nothing.
		final Path p = createPathAsSmooth();
		if (p != null) {
			path.addPath(p);
		}
	}
	
}
