/*
 * Drives the launcher's finder screen in Robolectric the way a user would: taps and long presses
 * on cells of the custom MView, action bar items, and dialog buttons. Each check then reads the
 * file list held by the panel controller, or what survives a restart. Each test gets a freshly
 * set-up MainActivity from start, and stop tears it down. restart chains the two, so anything
 * asserted after it must come from storage. The helpers look up the current activity, panel and
 * cells on every call, because a restart replaces them. Files are made through the panel
 * controller, each with a PaintModel saved under the file's drawing id.
 */
package com.galvivel.app.draw.view;

import static com.galvivel.app.draw.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.galvivel.app.draw.R;
import com.galvivel.app.draw.controller.AbstractFinderPanelController;
import com.galvivel.app.draw.free.DrawingActivity;
import com.galvivel.app.draw.free.MainActivity;
import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MContainer;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.app.d.LineStroke;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.app.fb.FileButton;
import com.galvivel.lib.awt.app.fm.IFileModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * What the finder does, run as a user runs it: taps and long presses on the MView, the action bar's
 * items, the dialogs' buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class FinderScreenTest {

    /**
     * Replaced on every start, so the helpers always go through finder() rather than holding on to
     * an activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the finder panel and its
        // grid exist before a test touches them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void stop() {
        // Ends the lifecycle in order before the activity is dropped; restart depends on this
        // before it builds a new activity over the same stored data.
        controller.pause().stop().destroy();
    }

    private MainActivity finder() {
        return controller.get();
    }

    /**
     * Used to prove a state was stored and not only held in memory: the new activity has only
     * storage to read files, order and grid size from.
     */
    private void restart() {
        stop();
        start();
    }

    private AbstractFinderPanelController panel() {
        return finder().getFinderPanelController();
    }

    private MView view() {
        return findMView(finder().getWindow().getDecorView());
    }

    /**
     * Cell 0 is the add cell, since tapping it creates a file; file cells follow it.
     */
    private List<MComponent> cells() {
        return ((MContainer) panel().getFinderPanel()).getComponentList();
    }

    /**
     * Skips the leading add cell, so with three files button(2) is cells().get(3).
     */
    private FileButton button(int i) {
        return (FileButton) cells().get(i + 1);
    }

    /**
     * Ids in the order the finder panel lists its files, head first.
     */
    private List<String> order() {
        List<String> ids = new ArrayList<String>();
        for (IFileModel m : panel().getFinderPanel().getFileModelList()) {
            ids.add(m.getId());
        }
        return ids;
    }

    /**
     * Each colour becomes one stroke of width 3 from (10,10) to (50,40), so addFile(red, blue)
     * saves a two-stroke drawing and addFile() saves an empty one. The PaintModel takes the file's
     * drawing id so the finder and the drawing screen can load it.
     */
    private IFileModel addFile(int... strokeColors) {
        IFileModel m = panel().addNewFileModel();
        PaintModel drawing = new PaintModel();
        drawing.setId(m.getDrawingId());
        for (int color : strokeColors) {
            LineStroke s = new LineStroke(color, 3f);
            s.addPoint(10, 10);
            s.addPoint(50, 40);
            drawing.add(s);
        }
        finder().getDb().getDrawCollectionController().save(drawing);
        return m;
    }

    /**
     * Each call consumes one recorded start; null means nothing was started for a result.
     */
    private ShadowActivity.IntentForResult nextStarted() {
        return shadowOf(finder()).getNextStartedActivityForResult();
    }

    /**
     * Tapping the add cell puts a new file at the head. Its prevId is the "undefined" head mark,
     * the former head now points back at it, and DrawingActivity is started for the new file's
     * drawing id under the finder's drawing request code.
     */
    @Test
    public void addCreatesHeadFileAndOpensItForDrawing() {
        IFileModel old = addFile();
        tap(view(), cells().get(0));

        IFileModel added = panel().getFinderPanel().getFileModelList().get(0);
        assertNotEquals(old.getId(), added.getId());
        assertEquals("undefined", added.getPrevId());
        assertEquals(added.getId(), old.getPrevId());
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(DrawingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(AbstractFinderActivity.REQUEST_CODE_FOR_DRAWING, started.requestCode);
        assertEquals(added.getDrawingId(), started.intent.getStringExtra("drawingId"));
    }

    /**
     * The loop fills the free edition to 25 files. Tapping add then creates no 26th file and
     * starts nothing, only the max-file alert; with a file selected, copy stays disabled while
     * delete stays enabled.
     */
    @Test
    public void freeEditionRefusesAddAndCopyAt25Files() {
        for (int i = 0; i < 25; i++) {
            panel().addNewFileModel();
        }
        tap(view(), cells().get(0));

        assertEquals(25, finder().getDb().getFileCollectionController().getFileCollection().getCount());
        assertNull(nextStarted());
        assertEquals(finder().getString(R.string.dialog_free_edition_reach_max_file_count_title_label),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        RoboMenu menu = menu(finder());
        tap(view(), button(0));
        assertFalse(item(menu, R.string.menu_finder_copy_label).isEnabled());
        assertTrue(item(menu, R.string.menu_finder_confirm_delete_label).isEnabled());
    }

    /**
     * The first tap selects and enables copy and delete but starts nothing; a second tap on the
     * same cell opens its drawing and drops the selection. A tap at (5,5), off the file cells,
     * also clears a selection and disables delete.
     */
    @Test
    public void tapSelectsThenOpensAndBackgroundClears() {
        IFileModel file = addFile();
        RoboMenu menu = menu(finder());

        tap(view(), button(0));
        assertTrue(button(0).isSelected());
        assertTrue(item(menu, R.string.menu_finder_copy_label).isEnabled());
        assertTrue(item(menu, R.string.menu_finder_confirm_delete_label).isEnabled());
        assertNull(nextStarted());

        tap(view(), button(0));
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(file.getDrawingId(), started.intent.getStringExtra("drawingId"));
        assertFalse(button(0).isSelected());

        tap(view(), button(0));
        tap(view(), 5, 5);
        assertFalse(button(0).isSelected());
        assertFalse(item(menu, R.string.menu_finder_confirm_delete_label).isEnabled());
    }

    /**
     * Copying a two-stroke drawing makes the copy the new head with its own id, moves the source
     * to index 1, and keeps both strokes in order, the second still 0xff0000ff; the selection is
     * cleared afterwards.
     */
    @Test
    public void copyAddsHeadFileHoldingTheDrawing() {
        IFileModel src = addFile(0xffff0000, 0xff0000ff);
        RoboMenu menu = menu(finder());
        tap(view(), button(0));
        select(finder(), menu, R.string.menu_finder_copy_label);

        List<IFileModel> files = panel().getFinderPanel().getFileModelList();
        assertEquals(2, files.size());
        IFileModel copy = files.get(0);
        assertNotEquals(src.getId(), copy.getId());
        assertEquals(src.getId(), files.get(1).getId());
        PaintModel copied = finder().getDb().getDrawCollectionController().load(copy.getDrawingId());
        assertEquals(2, copied.getLineStrokeList().size());
        assertEquals(0xff0000ff, copied.getLineStrokeList().get(1).getColor());
        assertFalse(button(0).isSelected());
    }

    /**
     * Added as a, b, c, the list reads c, b, a, so button(1) is b. Cancelling the confirmation
     * keeps all three; confirming removes b's drawing and clears the selection, and after a
     * restart c links straight to a.
     */
    @Test
    public void deleteAfterConfirmationRelinksTheChain() {
        IFileModel a = addFile();
        IFileModel b = addFile(0xffff0000);
        IFileModel c = addFile();
        RoboMenu menu = menu(finder());

        tap(view(), button(1));
        select(finder(), menu, R.string.menu_finder_confirm_delete_label);
        click(latestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, order().size());

        select(finder(), menu, R.string.menu_finder_confirm_delete_label);
        ok(latestAlertDialog());
        assertNull(finder().getDb().getDrawCollectionController().load(b.getDrawingId()));
        assertFalse(item(menu, R.string.menu_finder_confirm_delete_label).isEnabled());

        restart();
        assertEquals(List.of(c.getId(), a.getId()), order());
    }

    /**
     * setProgress alone is not a user drag, so the listener's stop-tracking hook is called by
     * hand, as the end of a drag would, before the caller presses a button.
     */
    private AlertDialog openIconSizeDialog(int progress) {
        select(finder(), menu(finder()), R.string.menu_finder_change_icon_size_label);
        AlertDialog d = latestAlertDialog();
        SeekBar bar = (SeekBar) shadowOf(d).getView();
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        return d;
    }

    /**
     * Progress 0 dismissed with the negative button leaves 4 by 4 = 16 cells; progress 5 with OK
     * gives 5 by 5 = 25. The same 25 after a restart shows the size was stored.
     */
    @Test
    public void iconSizeDialogResizesTheGridAndKeepsIt() {
        click(openIconSizeDialog(0), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4 * 4, cells().size());

        ok(openIconSizeDialog(5));
        assertEquals(5 * 5, cells().size());

        restart();
        assertEquals(5 * 5, cells().size());
    }

    /**
     * choice 0 exports and 1 imports, as the tests below use them. After OK, it waits until the
     * latest dialog, the progress one, stops showing, so the work it tracks is done before files
     * or toasts are checked.
     */
    private void manageData(int choice) {
        select(finder(), menu(finder()), R.string.menu_finder_manage_data_label);
        AlertDialog d = latestAlertDialog();
        shadowOf(d).clickOnItem(choice);
        ok(d);
        Dialog progress = ShadowDialog.getLatestDialog();
        settleUntil(() -> !progress.isShowing());
    }

    /**
     * The first attempt comes before external storage is marked mounted and must show the
     * sd-card-not-found alert. Once storage is mounted, exporting two files writes a zip with 2
     * entries. The dialog then still offers two choices, and importing brings the count to 4. The
     * two imported files at the head hold 1 + 2 = 3 strokes.
     */
    @Test
    public void manageDataExportsAndImportsTheZip() throws Exception {
        select(finder(), menu(finder()), R.string.menu_finder_manage_data_label);
        assertEquals(finder().getString(R.string.dialog_sd_card_not_found_title_label),
                shadowOf(latestAlertDialog()).getTitle().toString());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        addFile(0xffff0000);
        addFile(0xff00ff00, 0xff0000ff);
        manageData(0);
        File zip = new File(Environment.getExternalStorageDirectory(), "mindboard-draw/json/mindboard_data.zip");
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(2, z.size());
        }

        select(finder(), menu(finder()), R.string.menu_finder_manage_data_label);
        assertEquals(2, shadowOf(latestAlertDialog()).getItems().length);
        manageData(1);
        List<IFileModel> files = panel().getFinderPanel().getFileModelList();
        assertEquals(4, files.size());
        int strokes = 0;
        for (IFileModel f : files.subList(0, 2)) {
            strokes += finder().getDb().getDrawCollectionController().load(f.getDrawingId()).getLineStrokeList().size();
        }
        assertEquals(3, strokes);
    }

    /**
     * A hand-built zip with a text entry and one json entry gives one new file, 1 + 1 = 2, and no
     * toast. Garbage bytes at the zip path make import fail with a toast and add nothing. A
     * directory in place of the zip makes export fail with its own toast.
     */
    @Test
    public void importTakesOnlyJsonEntriesAndFailuresAreTold() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IFileModel file = addFile(0xffff0000);
        // The drawing's JSON exactly as the storage helper keeps it in the drawing collection, so
        // the zip entry is in the format import reads.
        String json = finder().getDb().getStorageHelper().getItem(
                finder().getDb().getDrawCollectionController().getDrawingCollection(), file.getDrawingId());
        File zip = new File(Environment.getExternalStorageDirectory(), "mindboard-draw/json/mindboard_data.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("notes".getBytes());
            out.putNextEntry(new ZipEntry("json/a.json"));
            out.write(json.getBytes("UTF-8"));
        }
        manageData(1);
        assertEquals(2, order().size());
        assertEquals(0, ShadowToast.shownToastCount());

        Files.write(zip.toPath(), "not a zip".getBytes());
        manageData(1);
        assertEquals(2, order().size());
        assertEquals(finder().getString(R.string.manage_data_import_failed), ShadowToast.getTextOfLatestToast());

        // With a directory at the zip's path, the export has no file it can write to.
        zip.delete();
        zip.mkdir();
        manageData(0);
        assertEquals(finder().getString(R.string.manage_data_export_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Added as a, b, c, so the list reads c, b, a. Pressing on c, holding 1000 ms for the long
     * press, then moving onto a's cell and releasing moves c to the end: b, a, c. The same order
     * after a restart shows it was stored.
     */
    @Test
    public void longPressDragAndReleaseStoresTheNewOrder() {
        IFileModel a = addFile();
        IFileModel b = addFile();
        IFileModel c = addFile();
        assertEquals(List.of(c.getId(), b.getId(), a.getId()), order());

        // All three events share this down time, as one gesture does.
        long t = SystemClock.uptimeMillis();
        float x0 = centerX(button(0)), y0 = centerY(button(0));
        view().dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x0, y0));
        idleFor(1000);
        view().dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, centerX(button(2)), centerY(button(2))));
        view().dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, centerX(button(2)), centerY(button(2))));
        idle();
        assertEquals(List.of(b.getId(), a.getId(), c.getId()), order());

        restart();
        assertEquals(List.of(b.getId(), a.getId(), c.getId()), order());
    }

    /**
     * Once button 0 has a thumbnail bitmap, two taps open its drawing and the finder is paused and
     * stopped. DrawingActivity then adds a stroke, and the result comes back canceled. After the
     * finder resumes, button 0 holds a different bitmap object and the drawing has 2 strokes, so
     * the thumbnail was rebuilt from the saved drawing.
     */
    @Test
    public void backFromDrawingRebuildsThatThumbnail() {
        IFileModel file = addFile(0xffff0000);
        panel().getFinderPanel().updateView();
        settleUntil(() -> ReflectionHelpers.getField(button(0), "bitmap") != null);
        Object before = ReflectionHelpers.getField(button(0), "bitmap");
        assertNotNull(before);

        tap(view(), button(0));
        tap(view(), button(0));
        ShadowActivity.IntentForResult started = nextStarted();
        controller.pause().stop();
        ActivityController<DrawingActivity> drawing =
                Robolectric.buildActivity(DrawingActivity.class, started.intent).setup();
        // One stroke through three points, added to the red one already saved.
        stroke(findMView(drawing.get().getWindow().getDecorView()), 100, 100, 150, 150, 200, 120);
        drawing.pause().stop().destroy();
        // RESULT_CANCELED with no data: the rebuild checked below does not depend on an OK result.
        shadowOf(finder()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        // Resuming sets the grid again, with new buttons that fill in from the caches.
        settleUntil(() -> ReflectionHelpers.getField(button(0), "bitmap") != null
                && ReflectionHelpers.getField(button(0), "bitmap") != before);

        Object after = ReflectionHelpers.getField(button(0), "bitmap");
        assertNotNull(after);
        assertNotSame(before, after);
        assertEquals(2, finder().getDb().getDrawCollectionController().load(file.getDrawingId())
                .getLineStrokeList().size());
    }
}
