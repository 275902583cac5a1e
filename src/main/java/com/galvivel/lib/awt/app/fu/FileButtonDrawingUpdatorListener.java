package com.galvivel.lib.awt.app.fu;

import com.galvivel.lib.awt.app.fb.IFileButton;

/**
 * Called after the updater sets or clears a file button's bitmap.
 */
public interface FileButtonDrawingUpdatorListener {

    /**
     * Fired when the appearance changed.
     *
     * @param fileButton
     *            The file button.
     */
    public void modelChanged(IFileButton fileButton);

}
