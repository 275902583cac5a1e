/*
 * Checks DefaultStorage's key-value rules per named collection, and that a collection storage
 * built with a null name stores nothing and reads back null.
 */
package com.galvivel.lib.storage;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The key-value storage under every collection.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    @Test
    public void setReplacesRemoveAndClearStayInTheirCollection() {
        DefaultStorage s = new DefaultStorage(RuntimeEnvironment.getApplication());
        s.setItem("file", "k", "v1");
        s.setItem("file", "k", "v2");
        // Setting null keeps v2, as the count of 1 and the reads below show.
        s.setItem("file", "k", null);
        s.setItem("drawing", "k", "other");
        assertEquals(1, s.getCount("file"));
        assertEquals("v2", s.getItem("file", "k"));
        assertEquals("v2", s.getItemAt("file", 0));
        // Index 1 is past the only item and gives null.
        assertNull(s.getItemAt("file", 1));

        s.removeItem("file", "k");
        assertFalse(s.hasItem("file", "k"));
        // Removing k from "file" leaves the same key in "drawing" alone.
        assertEquals("other", s.getItem("drawing", "k"));

        s.setItem("file", "a", "1");
        s.clear("file");
        assertEquals(0, s.getCount("file"));
        // The count with no collection spans all collections; only the "drawing" item remains.
        assertEquals(1, s.getCount());
    }

    @Test
    public void nullCollectionReadsNothingAndWritesNothing() {
        ICollectionStorage c = new DefaultCollectionStorage(RuntimeEnvironment.getApplication(), null);
        c.setItem("k", "v");
        assertNull(c.getItem("k"));
        // A fresh DefaultStorage counts nothing, so the null-collection write went nowhere.
        assertEquals(0, new DefaultStorage(RuntimeEnvironment.getApplication()).getCount());
    }
}
