/*
 * Four float insets, one per side; one constructor sets all four to the same value, and the
 * no-argument constructor sets them all to zero.
 */
package com.galvivel.lib.awt;

public class MPadding {
    public float left;
    public float right;
    public float top;
    public float bottom;
    public MPadding(){
        this(0f);
    }
    public MPadding(float padding){
        this.left = padding;
        this.right = padding;
        this.top = padding;
        this.bottom = padding;
    }
}
