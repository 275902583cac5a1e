/*
 * Supplies the title, message and positive and negative button labels of a file-removal message.
 */
package com.galvivel.lib.awt.app.f;

public interface IFileRemoveMessageResources {
	
	public String getPositiveButtonLabel();
	
	public String getNegativeButtonLabel();
	
	public String getMessage();

	public String getTitle();
	
}
