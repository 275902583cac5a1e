/*
 * Panel that first offers touch presses, drags and releases to its IMTouchDelegate children, and
 * moves itself only when no child takes the event. A press inside its own bounds stores the offset
 * from the touch point to its location in startDiffX and startDiffY. While both offsets are set,
 * drags inside the parent bounds move the panel so that the offset stays the same. A release, or a
 * drag that a child takes, clears the offsets and ends the move.
 */
package com.galvivel.lib.awt;

import android.view.MotionEvent;

public class MDraggablePanel extends MTouchDelegatePanel {
    private Float startDiffX;
    private Float startDiffY;
    @Override
    public boolean __touchReleasedAsActionPointerUp(MotionEvent e, float x, float y) {
        return false;

    }
    public MDraggablePanel(MView view) {
        super(view);
        this.setOpaque(true);
    }

    @Override
    public boolean __touchPressed(MotionEvent e, float x, float y) {
        if (!isHidden()) {
            boolean eventProcessed = false;
            // Children are walked in reverse list order, so the last child is asked first; the
            // first one that returns true stops the loop.
            for (MComponent c : MUtils.reverse(this.getComponentList())) {
                if ((c instanceof IMTouchDelegate)) {
                    IMTouchDelegate mc = (IMTouchDelegate) c;
                    boolean r = mc.__touchPressed(e, x, y);
                    if (r) {
                        eventProcessed = true;
                        break;
                    }
                }
            }
            if (eventProcessed) {
                return true;
            } else {
                // The press is taken only if the point lies within the parent bounds and within
                // this panel's absolute bounds.
                boolean containsInParentBounds = MUtils.containsInParentBounds(this, x, y);
                if (containsInParentBounds) {
                    boolean contains = this.getAbsoluteBounds().contains(x, y);
                    if (contains) {
                        eventProcessed = true;
                        MPoint loc = this.getLocation();
                        // Example: location (100,50) and touch (130,70) give offsets (-30,-20); a
                        // later drag to (150,90) then sets the location to (120,70).
                        startDiffX = (loc.x - x);
                        startDiffY = (loc.y - y);
                    }
                }
                return eventProcessed;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean __touchDragged(MotionEvent e, float x, float y) {
        boolean result = false;
        if (!isHidden()) {
            boolean eventProcessed = false;
            for (MComponent c : MUtils.reverse(this.getComponentList())) {
                if ((c instanceof IMTouchDelegate)) {
                    IMTouchDelegate mc = (IMTouchDelegate) c;
                    boolean r = mc.__touchDragged(e, x, y);
                    if (r) {
                        eventProcessed = true;
                        break;
                    }
                }
            }
            if (eventProcessed) {
                // Once a child takes a drag, the offsets are gone, so later drags in the same
                // gesture no longer move the panel, even if the child stops taking them.
                startDiffX = null;
                startDiffY = null;
                return true;
            } else {
                boolean containsInParentBounds = MUtils.containsInParentBounds(this, x, y);
                if (containsInParentBounds) {
                    // Null offsets mean the press did not land on the panel itself, so this drag
                    // is not taken and returns false.
                    if(startDiffX != null && startDiffY != null){
                        MPoint loc = new MPoint(startDiffX + x, startDiffY + y);
                        setLocation(loc);
                        redraw();
                        result = true;
                    }
                }
                return result;
            }
        } else {
            return result;
        }
    }

    @Override
    public boolean __touchReleased(MotionEvent e, float x, float y) {
        boolean result = false;
        if (!isHidden()) {
            // With no move under way, the release goes to the children instead; the first child
            // that takes it makes this return true at once.
            if(startDiffX == null || startDiffY == null){
                result = false;
                for (MComponent c : MUtils.reverse(this.getComponentList())) {

                    if ((c instanceof IMTouchDelegate)) {
                        IMTouchDelegate mc = (IMTouchDelegate) c;
                        boolean r = mc.__touchReleased(e, x, y);
                        if (r) {
                            return true;
                        }
                    }

                }
            }else {
                boolean containsInParentBounds = MUtils.containsInParentBounds(this, x, y);
                // Any release ends the drag. Inside the parent bounds it also consumes the
                // release, so children are not asked.
                startDiffX = null;
                startDiffY = null;
                if (containsInParentBounds) {
                    result = true;
                }
            }

        }
        // When hidden, this returns false and leaves any stored offsets untouched.
        return result;

    }

}
