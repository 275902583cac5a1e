package com.galvivel.app.draw.model;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The finder grid's sizes: the icon-size dialog and the stored settings go through this clamping.
 */
public class FinderModelTest {

    @Test
    public void finderGridIsClampedToItsOptions() {
        FinderModel m = new FinderModel();
        assertEquals(4, m.getFinderMatrix().getColumnCount());
        m.setValue(-1);
        assertEquals(10, m.getFinderMatrix().getColumnCount());
        m.setValue(99);
        assertEquals(3, m.getFinderMatrix().getRowCount());
        m.setValue((Integer) null);
        m.setValue(7, 6);
        assertEquals(3, m.getFinderMatrix().getColumnCount());
        m.setValue(6, 6);
        assertEquals(4, m.getValue().intValue());
    }
}
