/*
 * Keeps buttons mutually exclusive: each added button gets a listener that deselects every other
 * button in the group whenever its selection changes.
 */
package com.galvivel.lib.awt.app.fb;

import java.util.ArrayList;
import java.util.List;

public class FileButtonGroup {

	public FileButtonGroup() {
	}

	private List<IFileButton> list = new ArrayList<IFileButton>();

	public final List<IFileButton> getButtonList() {
		return list;
	}

	/**
	 * Adds the button; selecting it deselects the other buttons of the group.
	 */
	public final void add(final IFileButton button) {
		list.add(button);
		button.addListener(new FileButtonListener() {
			
			@Override
			public void stateChanged(FileButton source) {

				for (IFileButton b : list) {
					// The comparison is by identity. The listener also fires when a button is
					// deselected, and then it clears all the others as well.
					if (source != b) {
						b.setSelected(false);
					}
				}
			}

			@Override
			public void modelChanged(FileButton fileButton) {

			}
		});
	}
}
