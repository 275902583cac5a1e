/*
 * Callback contract for a TouchEvent that returns a boolean to its caller.
 */
package com.galvivel.lib.awt.event;

public interface TouchListener {
    public boolean touchActionPerformed(TouchEvent e);
}
