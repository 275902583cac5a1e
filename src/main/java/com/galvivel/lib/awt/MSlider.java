/*
 * Horizontal slider drawn as a line with a round knob placed by a bounded-range model. The
 * component's width is cut into max minus min equal slots. One knob rectangle per slot is computed
 * on first use and cached in allStepRectangleList. Changes to location or size, and size-change
 * events, drop that cache. A press on the current knob enters DRAGGING, drags snap the value to
 * the slot under the finger and notify the change listeners, and a release returns to DEFAULT.
 */
package com.galvivel.lib.awt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.galvivel.lib.awt.event.MChangeListener;
import com.galvivel.lib.awt.event.MComponentListener;

import java.util.ArrayList;
import java.util.List;

public class MSlider extends MComponent implements IMTouchDelegate, IMSlider {
    private MSliderModel model;
    /**
     * The default is 2; the stroke paint reads this value only when the paint is first built.
     */
    private int lineWidth = 2;
    /**
     * Knob size, filled in lazily by getKnobSize.
     */
    private MDimension size;
    private List<MChangeListener> listenerList = new ArrayList<MChangeListener>();
    public MSlider(MView view) {
        super(view);

        this.addListener(new MComponentListener() {
            @Override
            public void componentSizeChanged(final MComponent source) {
                // Size-change events drop the cached slot rectangles so that they are rebuilt
                // against the new bounds.
                allStepRectangleList = null;
            }
        });

    }

    @Override
    public void setLocation(MPoint location) {
        super.setLocation(location);
        this.allStepRectangleList = null;

    }


    @Override
    public void setSize(MDimension size) {
        super.setSize(size);
        this.allStepRectangleList = null;
    }

    public void setModel(MSliderModel model){
        this.model = model;
    }
    public MSliderModel getModel(){
        // A default model is created on first access, so callers never get null back.
        if(null == model){
            model = new MSliderModel();
        }
        return model;
    }
    public int getLineWidth() {
        return lineWidth;
    }

    @Override
    public void setLineWidth(int width) {
        this.lineWidth = width;
    }

    /**
     * The default knob is 20 by 20. The same object is returned, and neither editing it nor
     * setKnobSize drops the step cache, so cached rectangles keep the old knob size until the
     * bounds change.
     */
    public MDimension getKnobSize(){
        if(size == null){
            size = new MDimension(20.0f, 20.0f);
        }
        return size;
    }
    public void setKnobSize(final MDimension size){
        this.size = size;
    }

    public void addListener(MChangeListener l){
        this.listenerList.add(l);
    }
    public void removeListener(MChangeListener l){
        this.listenerList.remove(l);
    }

    private Paint lineStrokePaint;
    private Paint getLineStrokePaint() {
        // Built once, from the foreground color and line width in force at that moment; later
        // changes to either do not reach this paint.
        if(lineStrokePaint == null){
            lineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            lineStrokePaint.setStrokeCap(Paint.Cap.ROUND);
            lineStrokePaint.setColor(getForeground());
            lineStrokePaint.setStrokeWidth(getLineWidth());
            lineStrokePaint.setStyle(Paint.Style.STROKE);
        }
        return lineStrokePaint;
    }
    @Override
    protected void __onDraw(Canvas canvas){
        super.__onDraw(canvas);
        if (!isHidden()) {
            canvas.save();
            final MRectangle rect = this.getAbsoluteBounds();
            final MPoint pt = rect.getLocation();
            final MDimension size = rect.getSize();

            final float knobWidth = this.getKnobSize().width;
            // The line and knob are drawn only when the knob is narrower than the component;
            // otherwise only the superclass drawing shows.
            if(knobWidth < size.width){
                final float startX = pt.x;
                // The line runs across the full width at the vertical middle of the bounds.
                final float startY = pt.y + size.height/2.0f;
                final float stopX = pt.x + size.width;
                final float stopY = startY;
                canvas.drawLine(startX, startY, stopX, stopY, getLineStrokePaint());

                final MRectangle knobRect = this.getKnobRectangle();
                // The knob circle is shrunk on every side by knobWidth minus 85 percent of the
                // knob width. Example: knob 20 gives 17, so the padding is 3, and a 20 by 20
                // rectangle becomes a 14 by 14 oval.
                final float fixedKnobWidth = knobRect.getSize().width * 0.85f;
                final MRectangle fixedKnobRect = fix(knobRect, new MPadding(knobWidth - fixedKnobWidth));

                float startAngle = 0.0f;
                float sweepAngle = 360.0f;

                final float left = fixedKnobRect.getLocation().x;
                final float right = left + fixedKnobRect.getSize().width;
                final float top = fixedKnobRect.getLocation().y;
                final float bottom = top + fixedKnobRect.getSize().height;
                final RectF oval = new RectF(left, top, right, bottom);
                final boolean useCenter = false;
                // A full 360-degree sweep draws the oval inscribed in the shrunken rectangle,
                // using the foreground paint.
                canvas.drawArc(oval, startAngle, sweepAngle, useCenter, getForegroundPaint());
            }

            canvas.restore();
        }
    }
    /**
     * Moves the origin in by left and top and shrinks the size by both insets on each axis. It
     * works on the copies that MRectangle's getters return, so the rectangle passed in is left
     * unchanged.
     */
    private static MRectangle fix(final MRectangle rect, final MPadding padding){
        final MPoint loc = rect.getLocation();
        loc.x += padding.left;
        loc.y += padding.top;
        final MDimension size = rect.getSize();
        size.width -= padding.left + padding.right;
        size.height -= padding.top + padding.bottom;
        return new MRectangle(loc, size);
    }
    private MRectangle getKnobRectangle(){
        final IBoundedRangeModel model = getModel();
        // The value relative to the minimum indexes the cached list, which holds max minus min
        // rectangles numbered from 0. Example: min 10 and value 13 pick index 3.
        int relativeValue = model.getValue() - model.getMinimum();
        return getAllStepRectangle().get(relativeValue);
    }
    private List<MRectangle> allStepRectangleList;
    private List<MRectangle> getAllStepRectangle(){
        if(allStepRectangleList == null){
            allStepRectangleList = createAllStepRectangle();
        }
        return allStepRectangleList;
    }
    private List<MRectangle> createAllStepRectangle(){
        final MRectangle rect = this.getAbsoluteBounds();
        final MPoint pt = rect.getLocation();
        final MDimension size = rect.getSize();
        final float knobWidth = this.getKnobSize().width;
        final float knobHeight = this.getKnobSize().height;

        final IBoundedRangeModel model = getModel();
        final int rangeWidth = model.getMaximum() - model.getMinimum();
        // Example: width 200, min 0 and max 10 give oneStep 20. Step 3 is then centred at x=70,
        // and a knob 20 wide starts at 60, plus the component's x. If max equals min, the loop
        // adds nothing.
        final float oneStep = size.width / rangeWidth;
        final List<MRectangle> retVal = new ArrayList<MRectangle>();
        for(int step = 0; step < rangeWidth; step ++){
            final float knobPositionX = step * oneStep + oneStep/2.0f;
            // The knob is centred vertically in the component, then shifted by the absolute
            // origin.
            final float knobPositionY = size.height/2.0f;
            float x1 = knobPositionX - knobWidth / 2.0f;
            float y1 = knobPositionY - knobHeight / 2.0f;
            x1 += pt.x;
            y1 += pt.y;
            final MRectangle rect1 = new MRectangle(x1, y1, knobWidth, knobHeight);
            retVal.add(rect1);
        }
        return retVal;

    }
    /**
     * Returns the index of the first cached rectangle that contains the point, or null if none
     * does. When knobs overlap because a knob is wider than a slot, the lower index wins.
     */
    private Integer getStep(float x, float y){
        final List<MRectangle> rectList = getAllStepRectangle();
        for(int i = 0; i < rectList.size(); i ++){
            if(rectList.get(i).contains(x, y)){
                return i;
            }
        }
        return null;
    }

    @Override
    public boolean __touchPressed(MotionEvent e, float x, float y) {
        boolean retVal = false;

        // Only a press on the current knob starts a drag; a press elsewhere on the track returns
        // false and is not taken.
        final MRectangle rect = getKnobRectangle();
        if(rect.contains(x, y)){
            state = State.DRAGGING;
            retVal = true;
        }
        return retVal;
    }


    @Override
    public boolean __touchDragged(MotionEvent e, float x, float y) {

        boolean retVal = false;
        // While dragging, this returns true even when the finger is between or outside the slot
        // rectangles, so the root stops offering the drag to other children.
        if(state == State.DRAGGING){
            Integer step = getStep(x, y);
            if(step != null){
                int nextValue = step + getModel().getMinimum();
                // The model is set and listeners are told only when the snapped value differs from
                // the current one.
                if(getModel().getValue() != nextValue){
                    getModel().setValue(step + getModel().getMinimum());
                    redraw();
                    for(MChangeListener l : this.listenerList){
                        l.stateChanged(this);
                    }
                }
            }
            retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean __touchReleased(MotionEvent e, float x, float y) {
        // Any release ends the drag. It returns false so that the release is not claimed.
        state = State.DEFAULT;
        return false;
    }

    @Override
    public boolean __touchPressedAsActionPointerDown(MotionEvent e, float x, float y) {

        return false;
    }

    @Override
    public boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y) {
        return false;
    }

    @Override
    public boolean __onLongPress(MotionEvent e, float x, float y) {
        return false;
    }

    @Override
    public void __onScaleBegin(ScaleGestureDetector detector) {

    }

    @Override
    public void __onScale(ScaleGestureDetector detector) {

    }

    @Override
    public void __onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean __onSingleTapUp(MotionEvent e, float x, float y) {
        return false;
    }

    /**
     * DRAGGING lasts from a press on the knob until the next release.
     */
    static enum State{
        DEFAULT, DRAGGING
    }
    private State state = State.DEFAULT;
}
