/*
 * Holds a choice among eight square grid sizes, from 10x10 down to 3x3, as a clamped index into
 * that list. The index defaults lazily to 6, which is the 4x4 grid. It can be set directly, copied
 * from another model, or looked up from a column and row count.
 */
package com.galvivel.app.draw.model;

import java.util.ArrayList;
import java.util.List;

public class FinderModel {

    private List<FinderMatrix> options;
    private Integer value = null;

    public FinderModel() {
        options = new ArrayList<FinderMatrix>();
        // x runs from 10 down to 3, so index 0 is 10x10 and index 7 is 3x3.
        for (int x = 10; x > 2; x--) {
            options.add(new FinderMatrix(x, x));
        }
    }

    public void setFinderModel(FinderModel fm) {
        setValue(fm.getValue());
    }

    public int getMaxValue() {
        // The largest valid index: 7 for the eight grids.
        return options.size() - 1;
    }

    public FinderMatrix getFinderMatrix() {
        return options.get(getValue());
    }

    public Integer getValue() {
        if (value == null) {
            value = 6;
        }
        return value;
    }

    /**
     * Null is ignored. Values out of range are clamped, so -2 becomes 0 and 12 becomes 7.
     */
    public void setValue(Integer value) {
        if (value != null) {
            if (value < 0) {
                this.value = 0;
            } else if (value >= options.size()) {
                this.value = options.size() - 1;
            } else {
                this.value = value;
            }
        }
    }

    public void setValue(FinderMatrix finderMatrix) {
        setValue(finderMatrix.getColumnCount(), finderMatrix.getRowCount());
    }

    /**
     * Linear search. A size not in the list, such as 5x4 or 11x11, leaves the value unchanged.
     */
    public void setValue(int column, int row) {
        for (int i = 0; i < options.size(); i++) {
            FinderMatrix fm = options.get(i);
            if (fm.getColumnCount() == column && fm.getRowCount() == row) {
                setValue(i);
                break;
            }
        }
    }

}
