package com.galvivel.app.draw.model;

/**
 * One grid size of the finder: its column and row counts.
 */
public class FinderMatrix {

    private int columnCount;
    private int rowCount;

    public FinderMatrix(int columnCount, int rowCount) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }
}
