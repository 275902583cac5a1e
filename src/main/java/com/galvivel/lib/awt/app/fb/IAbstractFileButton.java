/*
 * Padding and state queries shared by the add button and the file buttons.
 */
package com.galvivel.lib.awt.app.fb;

interface IAbstractFileButton {

	void setPadding(FileButtonPadding padding);

	FileButtonPadding getPadding();
	
	boolean isEnabled();
	
	boolean isSelected();
}
