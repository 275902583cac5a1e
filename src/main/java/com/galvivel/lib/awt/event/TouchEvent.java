/*
 * Plain carrier pairing a touch delegate source with one of four gesture kinds; both fields are
 * public and mutable.
 */
package com.galvivel.lib.awt.event;

import com.galvivel.lib.awt.IMTouchDelegate;

public class TouchEvent {

    public static enum Type {
        TapUp,
        Press,
        LongPress,
        ActionPointerDown
    }

    public IMTouchDelegate src;
    public Type type;

    public TouchEvent(final IMTouchDelegate src, final Type type) {
        this.src = src;
        this.type = type;
    }

    /**
     * Prints only the type, not the source.
     */
    @Override
    public final String toString() {
        return "event type=" + type;
    }
}
