package com.galvivel.app.draw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.MView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What a user does in the tests: touches on an MView, the action bar's items, the dialogs'
 * buttons.
 */
public class AppTestSupport {

    /** Runs what the main thread has queued, the background work's posts included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, up to ten seconds, for the app's worker threads to bring about cond, running what they post. */
    public static void settleUntil(BooleanSupplier cond) {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** The screen's largest MView: the finder's or the drawing's, not the tool bar's. */
    public static MView findMView(View v) {
        MView best = v instanceof MView ? (MView) v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MView m = findMView(((ViewGroup) v).getChildAt(i));
                if (m != null && (best == null || m.getHeight() > best.getHeight())) {
                    best = m;
                }
            }
        }
        return best;
    }

    /** A finger's touch: its contact size is under the pen's 0.5. */
    public static MotionEvent event(long downTime, int action, float x, float y) {
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 1f, 0.1f, 0, 1f, 1f, 0, 0);
    }

    /** Draws a frame, as a device does before the user can touch: the panels lay out as they draw. */
    public static void frame(View v) {
        View root = v.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Down, moves through the points, up. */
    public static void stroke(View v, float... xy) {
        frame(v);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        for (int i = 2; i < xy.length; i += 2) {
            v.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        }
        v.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
        idle();
    }

    public static void tap(View v, float x, float y) {
        stroke(v, x, y);
    }

    public static float centerX(MComponent c) {
        MRectangle r = c.getAbsoluteBounds();
        return r.getLocation().x + r.getSize().width / 2;
    }

    public static float centerY(MComponent c) {
        MRectangle r = c.getAbsoluteBounds();
        return r.getLocation().y + r.getSize().height / 2;
    }

    public static void tap(View v, MComponent c) {
        tap(v, centerX(c), centerY(c));
    }

    /** The activity's options menu, built again through ActionBarSherlock as Android builds it. */
    public static RoboMenu menu(Activity a) {
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    public static android.view.MenuItem item(RoboMenu menu, int titleId) {
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    public static void select(Activity a, RoboMenu menu, int titleId) {
        a.onOptionsItemSelected(item(menu, titleId));
        idle();
    }

    public static AlertDialog latestAlertDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    public static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    public static void ok(AlertDialog d) {
        click(d, DialogInterface.BUTTON_POSITIVE);
    }
}
