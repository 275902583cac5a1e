/*
 * Root container tied to an MView. Its constructor registers it with the view as both touch
 * delegate and draw delegate. Each touch and gesture callback from the view is passed on to the
 * direct children that implement IMTouchDelegate, with the last child asked first. Press and
 * pointer-down go only to children whose absolute bounds contain the point, and stop at the first
 * child that takes the event. A drag stops at the first child that takes it, with no bounds test.
 * Release, pointer-up, long press, scale and single-tap events reach every delegate child.
 */
package com.galvivel.lib.awt;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.util.List;

abstract public class MRootPanel extends MContainer implements IDrawDelegate, ITouchDelegate{


    public MRootPanel(Context ctx){
        this(new MView(ctx));
    }
    public MRootPanel(MView view){
        super(view);
        this.show();
        this.setOpaque(false);
        getMView().addComponentAsTouchDelegate(this);
        getMView().addComponentAsDrawDelegate(this);
    }


    @Override
    public MRectangle getAbsoluteBounds() {
        // The bounds are built directly from this panel's own location and size, with no offset
        // from a parent added.
        return new MRectangle(this.getLocation(), this.getSize());
    }


    /**
     * Pairs a component with its nesting depth; compareTo sorts deeper levels first.
     */
    static class MComponentBox implements Comparable<MComponentBox>{
        int level;
        MComponent component;
        MComponentBox(int level, MComponent c){
            this.level = level;
            this.component = c;

        }

        @Override
        public int compareTo(MComponentBox another) {
            // The difference is reduced to its sign and then inverted. Example: levels 2 and 0
            // give d=2, which returns -1, so the level-2 box sorts before the level-0 box.
            int d = this.level - another.level;
            return (d > 0) ? -1 : (d == 0) ? 0 : 1;
        }
    }
    /**
     * Depth-first walk that adds each child at the given level and then its descendants at
     * level+1, with each parent ahead of its own children. Example: a child container A that holds
     * B yields (0,A) and then (1,B).
     */
    static void recur(List<MComponentBox> cbList, int level, MContainer parent){
        for(MComponent c : parent.getComponentList()){
            cbList.add(new MComponentBox(level, c));
            if(c instanceof MContainer){
                recur(cbList, level + 1, (MContainer)c);
            }
        }
    }

    private static boolean contains(final IMTouchDelegate targetComponent, float x, float y) {
        return targetComponent.getAbsoluteBounds().contains(x, y);
    }

    @Override
    public void touchPressed(MotionEvent e, float x, float y) {
        // The bounds test runs before the delegate is called, so a child only sees presses that
        // fall inside it; the loop stops at the first child that returns true.
        for(MComponent c : MUtils.reverse(this.getComponentList())){
            if(!(c instanceof IMTouchDelegate)){
                continue;
            }
            IMTouchDelegate mc = (IMTouchDelegate)c;
            if(contains(mc, x, y)){
                boolean b =  mc.__touchPressed(e, x, y);
                if(b){
                    break;
                }
            }
        }
    }
    @Override
    public void touchPressedAsActionPointerDown(MotionEvent e, float x, float y) {
        for(MComponent c : MUtils.reverse(this.getComponentList())){
            if(!(c instanceof IMTouchDelegate)){
                continue;
            }
            IMTouchDelegate mc = (IMTouchDelegate)c;
            if(contains(mc, x, y)){
                if(mc.__touchPressedAsActionPointerDown(e, x, y)){
                    break;
                }
            }
        }

    }

    @Override
    public void touchDragged(MotionEvent e, float x, float y) {

        // There is no bounds test here, so each child decides for itself whether a drag concerns
        // it. The loop stops at the first child that returns true.
        for (MComponent c : MUtils.reverse(this.getComponentList())) {
            if (c instanceof IMTouchDelegate) {
                if (((IMTouchDelegate) c).__touchDragged(e, x, y)) {
                    break;
                }
            }
        }
    }

    @Override
    public void touchReleased(MotionEvent e, float x, float y) {
         // Every delegate child gets the release and the results are ignored. Each one can
         // therefore reset its drag state, such as MSlider's state or MDraggablePanel's offsets.
         for (MComponent c : MUtils.reverse(this.getComponentList())) {
             if(c instanceof IMTouchDelegate) {
                 ((IMTouchDelegate) c).__touchReleased(e, x, y);
             }
         }
    }

    @Override
    public void touchReleasedAsActionPointerUp(MotionEvent e, float x, float y) {
        for (MComponent c : MUtils.reverse(this.getComponentList())) {
            if (c instanceof IMTouchDelegate) {
                                ((IMTouchDelegate) c).__touchReleasedAsActionPointerUp(e, x, y);
            }
        }
    }

    @Override
    public void onLongPress(final MotionEvent e, float x, float y) {
        for(MComponent c : MUtils.reverse(this.getComponentList())){
            if(c instanceof IMTouchDelegate){
              ((IMTouchDelegate) c).__onLongPress(e, x ,y);
            }
        }
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector d) {
        for(MComponent c : MUtils.reverse(this.getComponentList())){
            if(c instanceof IMTouchDelegate){
                ((IMTouchDelegate) c).__onScaleBegin(d);
            }
        }
    }

    @Override
    public void onScale(ScaleGestureDetector d) {
        for(MComponent c : MUtils.reverse(this.getComponentList())){
            if(c instanceof IMTouchDelegate){
                ((IMTouchDelegate) c).__onScale(d);
            }
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector d) {
        for(MComponent c : MUtils.reverse(this.getComponentList())){
            if(c instanceof IMTouchDelegate){
                ((IMTouchDelegate) c).__onScaleEnd(d);
            }
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent e, float x, float y) {
        for(MComponent c : MUtils.reverse(this.getComponentList())){
            if(c instanceof IMTouchDelegate){
                ((IMTouchDelegate) c).__onSingleTapUp(e, x, y);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas){
        // Drawing is passed to the container's own __onDraw with the view's canvas.
        super.__onDraw(canvas);
    }

}
