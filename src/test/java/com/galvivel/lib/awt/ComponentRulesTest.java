/*
 * Checks parts of the component library against a bare MView. An opaque component paints its
 * background with the colour set most recently, even one set after an earlier draw. A draggable
 * panel drops its drag when it is released outside its parent. A drawing whose strokes have no
 * points measures zero wide and yields an empty path.
 */
package com.galvivel.lib.awt;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvivel.lib.awt.app.d.LineStroke;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.app.d.PaintModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The component rules the screens draw and drag with, and the drawing's bounds.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentRulesTest {

    private final MView view = new MView(RuntimeEnvironment.getApplication());

    @Test
    public void backgroundSetAfterADrawPaintsTheNewColour() {
        MComponent c = new MComponent(view);
        c.setOpaque(true);
        c.setAbsoluteBounds(new MRectangle(0, 0, 4, 4));
        int[] filled = {0};
        // Records the paint colour of the last drawRect, which is the opaque background fill.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(RectF r, Paint paint) {
                filled[0] = paint.getColor();
            }
        };
        // The first draw comes before setBackground, so the second draw shows the new colour is
        // used and not one kept from the first paint.
        c.__onDraw(canvas);
        c.setBackground(Color.RED);
        c.__onDraw(canvas);
        assertEquals(Color.RED, filled[0]);
    }

    @Test
    public void releaseOutsideTheParentEndsTheDrag() {
        MPanel parent = new MPanel(view);
        parent.setAbsoluteBounds(new MRectangle(0, 0, 100, 100));
        MDraggablePanel panel = new MDraggablePanel(view);
        parent.add(panel);
        panel.setAbsoluteBounds(new MRectangle(10, 10, 20, 20));
        panel.setLocation(new MPoint(10, 10));

        // The press at (15,15) falls inside the panel at (10,10) sized 20 and is taken. The
        // release at (150,150) lies outside the 100 by 100 parent and ends the drag. The later
        // press at (80,80), outside the panel, and the drag to (90,90) are refused, so the panel
        // stays at x 10.
        assertTrue(panel.__touchPressed(null, 15, 15));
        panel.__touchReleased(null, 150, 150);
        assertFalse(panel.__touchPressed(null, 80, 80));
        assertFalse(panel.__touchDragged(null, 90, 90));
        assertEquals(10f, panel.getLocation().x, 0f);
    }

    @Test
    public void strokesWithoutPointsHaveNoSizeAndAnEmptyPath() {
        PaintModel empty = new PaintModel();
        empty.add(new LineStroke(Color.BLACK, 3f));
        assertEquals(0f, PaintModelUtils.calcSize(empty).width, 0f);
        assertTrue(PaintModelUtils.createPath(empty).isEmpty());
    }
}
