/*
 * Robolectric tests of the drawing screen on an 800 by 600 dp screen. Each test opens a new file
 * the way a user does: it starts the finder, taps its first cell and builds DrawingActivity from
 * the intent that the finder started. restart destroys the activity and builds it again from the
 * same intent, so any check made after it tests what was stored under the drawing id and loaded
 * back. Touches go to the largest MView, which is the drawing panel's, after a frame has been
 * drawn so that the panels have laid out.
 */
package com.galvivel.app.draw.view;

import static com.galvivel.app.draw.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.galvivel.app.draw.R;
import com.galvivel.app.draw.free.DrawingActivity;
import com.galvivel.app.draw.free.MainActivity;
import com.galvivel.app.draw.free.PdfExportActivity;
import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MContainer;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.app.d.ILineStroke;
import com.galvivel.lib.awt.app.d.PaintModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * What the drawing screen does, through DrawingActivity as the finder opens it for a new file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp")
public class DrawingScreenTest {

    /**
     * Kept so that restart reopens the same drawing id, and so that tests can compare against its
     * "drawingId" extra.
     */
    private Intent intent;
    private ActivityController<DrawingActivity> controller;

    @Before
    public void openNewFile() {
        ActivityController<MainActivity> finder = Robolectric.buildActivity(MainActivity.class).setup();
        MView finderView = findMView(finder.get().getWindow().getDecorView());
        // Taps the centre of the finder panel's first component, which makes the finder start the
        // drawing screen.
        tap(finderView, ((MContainer) finder.get().getFinderPanelController().getFinderPanel())
                .getComponentList().get(0));
        intent = shadowOf(finder.get()).getNextStartedActivity();
        // The finder is torn down before the drawing screen is built from the captured intent.
        finder.pause().stop().destroy();
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(DrawingActivity.class, intent).setup();
        // Draws a frame so the panels have their bounds before the first touch.
        frame(view());
    }

    @After
    public void stop() {
        // Also used by restart, and start replaces the controller each time, so this always
        // destroys the current activity.
        controller.pause().stop().destroy();
    }

    private void restart() {
        stop();
        start();
    }

    private DrawingActivity drawing() {
        return controller.get();
    }

    private MView view() {
        return findMView(drawing().getWindow().getDecorView());
    }

    /**
     * Read through the panel every time, so after a restart it reflects the reloaded drawing.
     */
    private List<ILineStroke> strokes() {
        return drawing().getDrawPanel().getPaintModel().getLineStrokeList();
    }

    /**
     * menu() calls onCreateOptionsMenu, which points the activity's item fields at the new menu's
     * items, so the item selected here matches by identity.
     */
    private void select(int titleId) {
        com.galvivel.app.draw.AppTestSupport.select(drawing(), menu(drawing()), titleId);
    }

    /**
     * Depth-first search that returns the first MToolBar found, or null when there is none.
     */
    private static MToolBar toolBar(View v) {
        if (v instanceof MToolBar) {
            return (MToolBar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MToolBar t = toolBar(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void strokesAreSavedOnPauseAndLoadedOnResume() {
        // Three points are given; the check below expects all three to be kept after reloading.
        stroke(view(), 100, 100, 150, 150, 200, 120);
        stroke(view(), 300, 300, 350, 320);
        // The pen takes only a finger's contact: MotionEvent.obtain's short form reports size 1.
        long t = SystemClock.uptimeMillis();
        // The short obtain form gives a contact size that the pen ignores, so this touch adds no
        // third stroke.
        view().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        view().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 400, 0));
        assertEquals(2, strokes().size());

        // The strokes survive because they are saved when the activity pauses and loaded again
        // when it resumes.
        restart();
        assertEquals(2, strokes().size());
        assertEquals(3, strokes().get(0).getPointList().size());
        assertEquals(intent.getStringExtra("drawingId"), drawing().getDrawPanel().getPaintModel().getId());
    }

    @Test
    public void eraserRemovesTheStrokeItTouches() {
        stroke(view(), 100, 100, 200, 100);
        stroke(view(), 100, 300, 200, 300);
        select(R.string.menu_editor_eraser_label);
        // Crosses the lower stroke near its right end at y 300, so only the stroke at y 100
        // remains.
        stroke(view(), 190, 300, 205, 300);
        assertEquals(1, strokes().size());
        assertEquals(100f, strokes().get(0).getPointList().get(0).y, 0.01f);
    }

    @Test
    public void shiftMovesTheStrokesAndPinchZooms() {
        stroke(view(), 100, 100, 200, 100);
        select(R.string.menu_editor_shift_zoom_label);
        // A drag from (300, 300) to (340, 320) moves every stroke by (40, 20), so (100, 100)
        // becomes (140, 120).
        stroke(view(), 300, 300, 340, 320);
        assertEquals(140f, strokes().get(0).getPointList().get(0).x, 0.01f);
        assertEquals(120f, strokes().get(0).getPointList().get(0).y, 0.01f);

        // The fingers spread from 200 apart to 500 apart, a ratio of 2.5, so the scale must rise
        // above 1.5.
        pinch(view(), 400, 300, 200, 500);
        float once = drawing().getDrawPanel().getPaintModel().getScaleFactor();
        assertTrue(once > 1.5f);
        // Loaded again on resume, the drawing's scale is where the next pinch starts from.
        controller.pause().resume();
        pinch(view(), 400, 300, 200, 500);
        // A second equal pinch multiplies the reloaded scale again, so the result should be about
        // once squared, within ten percent of once.
        assertEquals(once * once, drawing().getDrawPanel().getPaintModel().getScaleFactor(), once * 0.1f);
        select(R.string.menu_editor_pen_label);
        stroke(view(), 10, 10, 20, 20);
        // Back in pen mode, a touch adds a stroke instead of moving the drawing, which makes two.
        assertEquals(2, strokes().size());
    }

    /** Two fingers about (cx, cy) spreading from distance d0 to d1. */
    private static void pinch(View v, float cx, float cy, float d0, float d1) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The first finger goes down alone at cx - d0 / 2; with cx 400 and d0 200 that is x 300.
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, cx - d0 / 2, cy));
        for (int step = 0; step <= 10; step++) {
            // Linear from d0 at step 0 to d1 at step 10; with 200 and 500, step 5 gives 350, which
            // puts the fingers at cx - 175 and cx + 175.
            float d = d0 + (d1 - d0) * step / 10f;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = cx + (i == 0 ? -d : d) / 2;
                coords[i].y = cy;
                // The same finger contact size as event(), under the pen's limit.
                coords[i].size = 0.1f;
                coords[i].pressure = 1f;
            }
            // Step 0 puts the second pointer, index 1, down; steps 1 to 10 move both pointers, 20
            // ms apart.
            int action = step == 0
                    ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, coords,
                    0, 0, 1f, 1f, 0, 0, 0, 0));
        }
        idle();
    }

    @Test
    public void undoRedoClearFollowThePanel() {
        // Built once and kept, because its items are the ones the activity enables and disables as
        // the panel changes.
        RoboMenu menu = menu(drawing());
        assertFalse(item(menu, R.string.menu_editor_undo_label).isEnabled());
        assertFalse(item(menu, R.string.menu_editor_clear_label).isEnabled());

        stroke(view(), 100, 100, 200, 100);
        stroke(view(), 100, 300, 200, 300);
        assertTrue(item(menu, R.string.menu_editor_undo_label).isEnabled());
        assertFalse(item(menu, R.string.menu_editor_redo_label).isEnabled());

        // Selects from this same menu rather than the helper above, which would build a new menu
        // and leave these items stale.
        com.galvivel.app.draw.AppTestSupport.select(drawing(), menu, R.string.menu_editor_undo_label);
        assertEquals(1, strokes().size());
        assertTrue(item(menu, R.string.menu_editor_redo_label).isEnabled());

        com.galvivel.app.draw.AppTestSupport.select(drawing(), menu, R.string.menu_editor_redo_label);
        assertEquals(2, strokes().size());
        assertFalse(item(menu, R.string.menu_editor_redo_label).isEnabled());

        com.galvivel.app.draw.AppTestSupport.select(drawing(), menu, R.string.menu_editor_clear_label);
        assertEquals(0, strokes().size());
        // After clear there is nothing to clear, so clear is disabled again.
        assertFalse(item(menu, R.string.menu_editor_clear_label).isEnabled());
    }

    @Test
    public void toolBarSetsPenColourAndWidthKeptAcrossRestart() {
        MToolBar bar = toolBar(drawing().getWindow().getDecorView());
        MView barView = findMViewIn(bar);
        frame(barView);
        // The tool bar's colour buttons are read from its private colorPanel field; button 3 is
        // then tapped.
        List<MComponent> buttons = ((MContainer) ReflectionHelpers.getField(bar, "colorPanel")).getComponentList();
        tap(barView, buttons.get(3));

        MRectangle r = bar.getSlider().getAbsoluteBounds();
        // Splits the slider into ten equal parts; the drag starts 2.5 parts in, at the knob, and
        // ends 1 px before the right edge.
        float step = r.getSize().width / 10f;
        float y = r.getLocation().y + r.getSize().height / 2;
        // From the knob to the slider's right end: the widest pen.
        stroke(barView, r.getLocation().x + 2.5f * step, y, r.getLocation().x + r.getSize().width - 1, y);

        stroke(view(), 100, 100, 200, 100);
        // The colour and the width given by tapping button 3 and dragging the slider to its right
        // end.
        assertEquals(Color.argb(255, 255, 92, 33), strokes().get(0).getColor());
        assertEquals(101f, strokes().get(0).getWidth(), 0.01f);

        restart();
        stroke(view(), 100, 300, 200, 300);
        // The same colour and width after a restart show that the tool bar's settings were stored.
        assertEquals(Color.argb(255, 255, 92, 33), strokes().get(1).getColor());
        assertEquals(101f, strokes().get(1).getWidth(), 0.01f);
    }

    private static MView findMViewIn(View v) {
        // The tool bar's first child is its MView.
        return (MView) ((ViewGroup) v).getChildAt(0);
    }

    private void penWidthDialog(int progress, int button) {
        select(R.string.menu_editor_change_pen_width_label);
        AlertDialog d = latestAlertDialog();
        SeekBar bar = (SeekBar) shadowOf(d).getView();
        // The dialog's seek bar range comes from the model's maximum value.
        assertEquals(9, bar.getMax());
        bar.setProgress(progress);
        // setProgress alone does not reach the dialog's temporary model, so the end of a touch is
        // simulated here.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        click(d, button);
    }

    private void penColourDialog(int index, int button) {
        select(R.string.menu_editor_change_pen_color_label);
        AlertDialog d = latestAlertDialog();
        MView palette = findMView(shadowOf(d).getView());
        // Draws a frame so the palette lays out before the tap.
        frame(palette);
        List<?> delegates = ReflectionHelpers.getField(palette, "touchDelegateList");
        // The first touch delegate is the palette's root panel, and its first component is the
        // colour panel with one cell per colour.
        MContainer colorPanel = (MContainer) ((MContainer) delegates.get(0)).getComponentList().get(0);
        tap(palette, colorPanel.getComponentList().get(index));
        click(d, button);
    }

    @Test
    public void dialogsSetPenWidthAndColourOnOkOnly() {
        int green = Color.argb(255, 66, 99, 46);
        penWidthDialog(0, DialogInterface.BUTTON_NEGATIVE);
        penColourDialog(5, DialogInterface.BUTTON_NEGATIVE);
        stroke(view(), 100, 100, 200, 100);
        // Both dialogs were cancelled, so the stroke uses the starting width 10 and black.
        assertEquals(10f, strokes().get(0).getWidth(), 0.01f);
        assertEquals(Color.BLACK, strokes().get(0).getColor());

        penWidthDialog(0, DialogInterface.BUTTON_POSITIVE);
        penColourDialog(5, DialogInterface.BUTTON_POSITIVE);
        stroke(view(), 100, 200, 200, 200);
        // After OK, seek bar progress 0 gives a width of 2 and colour cell 5 gives the green.
        assertEquals(2f, strokes().get(1).getWidth(), 0.01f);
        assertEquals(green, strokes().get(1).getColor());

        restart();
        stroke(view(), 100, 300, 200, 300);
        assertEquals(2f, strokes().get(2).getWidth(), 0.01f);
        assertEquals(green, strokes().get(2).getColor());
    }

    @Test
    public void exportAsPdfStartsTheExportScreenWithTheDrawing() {
        stroke(view(), 100, 100, 200, 100);
        select(R.string.menu_editor_export_as_pdf_label);
        ShadowActivity.IntentForResult started = shadowOf(drawing()).getNextStartedActivityForResult();
        assertEquals(PdfExportActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(intent.getStringExtra("drawingId"), started.intent.getStringExtra("drawingId"));
        // Loading under the drawing id finds the one stroke, which shows it was saved before the
        // export screen started.
        PaintModel saved = drawing().getDb().getDrawCollectionController().load(intent.getStringExtra("drawingId"));
        assertEquals(1, saved.getLineStrokeList().size());
    }
}
