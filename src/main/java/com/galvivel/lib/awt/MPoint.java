package com.galvivel.lib.awt;

/**
 * Mutable x and y pair. clone copies both floats, so edits to the copy never reach the source.
 */
public class MPoint implements Cloneable{
    public float x;
    public float y;
    public MPoint(){}

    public MPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Moves this point by the given distances.
     */
    public void translate(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    @Override
    public MPoint clone() {
        return new MPoint(x, y);
    }
}
