/*
 * Callbacks from FileButton; stateChanged is sent on each selection change, before the new state
 * is stored.
 */
package com.galvivel.lib.awt.app.fb;

public interface FileButtonListener {

	void stateChanged(FileButton fileButton);

	void modelChanged(FileButton fileButton);
}
