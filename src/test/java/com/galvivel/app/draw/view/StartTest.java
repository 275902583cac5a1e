/*
 * Stores three files through one finder activity and destroys it. It then asks the package manager
 * for the launch intent, checks that the intent names MainActivity, and builds whichever activity
 * the intent names. That new finder must read the files back: a 4 by 4 grid whose first cell is
 * the add button and whose other 15 cells are file buttons, three of them holding a file. Copy and
 * delete start disabled because nothing is selected.
 */
package com.galvivel.app.draw.view;

import static com.galvivel.app.draw.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.galvivel.app.draw.R;
import com.galvivel.app.draw.free.MainActivity;
import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MContainer;
import com.galvivel.lib.awt.app.fb.AddFileButton;
import com.galvivel.lib.awt.app.fb.FileButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.List;

/**
 * The start: the launcher activity comes up showing the stored files in the stored grid. Run alone,
 * it is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsStoredFilesInDefaultGrid() throws Exception {
        // Three files stored by an earlier run.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 3; i++) {
            first.get().getFinderPanelController().addNewFileModel();
        }
        first.pause().stop().destroy();

        // Launched as Android launches it: the manifest's MAIN/LAUNCHER activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Loaded from the intent's component name rather than MainActivity.class, so the class the
        // manifest declares is what runs.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AbstractFinderActivity finder =
                (AbstractFinderActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        idle();

        List<MComponent> cells = ((MContainer) finder.getFinderPanelController().getFinderPanel())
                .getComponentList();
        // 16 cells: the add cell plus 15 file buttons.
        assertEquals(4 * 4, cells.size());
        assertTrue(cells.get(0) instanceof AddFileButton);
        int withFile = 0;
        // Every cell after the add cell is a FileButton; a file button without a file model is an
        // empty slot.
        for (MComponent c : cells.subList(1, cells.size())) {
            if (((FileButton) c).getFileModel() != null) {
                withFile++;
            }
        }
        assertEquals(3, withFile);

        RoboMenu menu = menu(finder);
        assertFalse(item(menu, R.string.menu_finder_copy_label).isEnabled());
        assertFalse(item(menu, R.string.menu_finder_confirm_delete_label).isEnabled());
    }
}
