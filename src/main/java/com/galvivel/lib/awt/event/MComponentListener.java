/*
 * Callback contract notified with the MComponent whose size changed.
 */
package com.galvivel.lib.awt.event;

import com.galvivel.lib.awt.MComponent;

public interface MComponentListener {
    void componentSizeChanged(MComponent component);
}
