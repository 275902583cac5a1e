/*
 * Saves files straight into a Db opened on a bare activity. Each file names by prevId the file
 * before it, and "undefined" marks the head. A fresh FileSortManager reads them, and its items'
 * ids give the finder order. The tests cover a sound chain saved out of order, and a chain with
 * two heads and a null link, which is rebuilt newest first by creation date and written back. They
 * also cover two files that point at each other out of reach of the head, which makes the manager
 * fall back to storage order.
 */
package com.galvivel.lib.awt.app.f;

import static org.junit.Assert.*;

import android.app.Activity;

import com.galvivel.app.draw.storage.Db;
import com.galvivel.lib.awt.app.fm.FileModel;
import com.galvivel.lib.awt.app.fm.IFileModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The prevId chain that orders the finder's files, and its repair.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSortManagerTest {

    private Db db;

    @Before
    public void openDb() {
        db = new Db(Robolectric.buildActivity(Activity.class).get());
    }

    /**
     * cdate is in milliseconds and only its order matters: a larger value is a newer file.
     */
    private IFileModel file(String id, String prevId, long cdate) {
        FileModel m = new FileModel(db.getStorageHelper(), db.getFileCollectionController());
        m.setId(id);
        m.setPrevId(prevId);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(cdate);
        m.setCdate(c);
        m.save();
        return m;
    }

    private List<String> order() {
        List<String> ids = new ArrayList<String>();
        for (XSortItem item : new FileSortManager(db.getStorageHelper(), db.getFileCollectionController())
                .getSortItemList()) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void chainOrdersFromTheHeadWhateverTheStorageOrder() {
        // Saved as b, a, c, yet the chain c to b to a decides the order.
        file("b", "c", 1);
        file("a", "b", 3);
        file("c", "undefined", 2);
        assertEquals(List.of("c", "b", "a"), order());
    }

    @Test
    public void brokenChainIsRebuiltNewestFirstAndStored() {
        // Two heads and a file without prevId: the chain is rebuilt from the creation dates.
        file("old", "undefined", 1);
        file("new", "undefined", 3);
        file("mid", null, 2);
        assertEquals(List.of("new", "mid", "old"), order());
        // Reading prevIds back from storage shows the rebuilt chain new, mid, old was saved, not
        // only returned.
        assertEquals("undefined", db.getFileCollectionController().createFileModel("new").getPrevId());
        assertEquals("new", db.getFileCollectionController().createFileModel("mid").getPrevId());
        assertEquals("mid", db.getFileCollectionController().createFileModel("old").getPrevId());
    }

    @Test
    public void chainThatMissesFilesFallsBackToStorageOrder() {
        // One head, but "y" and "z" point at each other and are never reached from it.
        file("x", "undefined", 1);
        file("y", "z", 2);
        file("z", "y", 3);
        // Storage order x, y, z comes back unchanged, since y and z cannot be reached from x.
        assertEquals(List.of("x", "y", "z"), order());
    }
}
