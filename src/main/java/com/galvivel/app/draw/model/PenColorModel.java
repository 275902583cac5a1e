/*
 * Keeps a pen palette and the selected colour as ARGB ints. The palette lazily starts as a fresh
 * list of eight opaque defaults with black first, so the selection also defaults to black. A list
 * passed to setColorSet replaces the palette.
 */
package com.galvivel.app.draw.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PenColorModel {

    private static int C0 = Color.argb(255, 153, 153, 153);
    private static int C1 = Color.argb(255, 255, 92, 33);
    private static int C2 = Color.argb(255, 148, 75, 36);
    private static int C3 = Color.argb(255, 66, 99, 46);
    private static int C4 = Color.argb(255, 0, 72, 127);
    private static int C5 = Color.argb(255, 255, 191, 31);

    private static int C_BLACK = Color.argb(255, 0, 0, 0);
    private static int C_WHITE = Color.argb(255, 255, 255, 255);

    /**
     * Order matters: index 0 is both the fallback selection and the fallback index.
     */
    private static int[] DEFAULT_COLOR_SET = new int[] { C_BLACK, C_WHITE, C0,
            C1, C2, C3, C4, C5 };
    private static int COLOR_SET_COUNT = DEFAULT_COLOR_SET.length;

    private List<Integer> colorSet = null;

    private Integer color = null;

    /**
     * The list reference itself is assigned, so both models then share one palette list. A null
     * selection in m is first filled from m's own palette.
     */
    public void setPenColorModel(PenColorModel m) {
        setColorSet(m.getColorSet());
        setSelectedColor(m.getSelectedColor());
    }

    public void setSelectedColor(Integer color) {
        this.color = color;
    }

    public Integer getSelectedColor() {
        if (color == null) {
            color = getColorSet().get(0);
        }
        return color;
    }

    /**
     * Colours are compared by int value. A colour not in the palette reports 0, the same as black
     * at index 0.
     */
    public Integer getSelectedColorIndex() {
        int len = getColorSet().size();
        for (int i = 0; i < len; i++) {
            Integer c = getColorSet().get(i);
            if (c.intValue() == getSelectedColor().intValue()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Always the default palette's length of 8, even after setColorSet installs a list of another
     * size.
     */
    public int getColorSetCount() {
        return COLOR_SET_COUNT;
    }

    public List<Integer> getColorSet() {
        if (colorSet == null) {
            colorSet = new ArrayList<Integer>();
            for (int c : DEFAULT_COLOR_SET) {
                colorSet.add(c);
            }
        }
        return colorSet;
    }

    /**
     * Passing null makes the next getColorSet rebuild the default palette.
     */
    public void setColorSet(List<Integer> colorSet) {
        this.colorSet = colorSet;
    }
}
