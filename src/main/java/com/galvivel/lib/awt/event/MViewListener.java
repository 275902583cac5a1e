/*
 * Callback contract notified with the Android View whose size changed.
 */
package com.galvivel.lib.awt.event;

import android.view.View;

public interface MViewListener {
    void sizeChanged(View view);
}
