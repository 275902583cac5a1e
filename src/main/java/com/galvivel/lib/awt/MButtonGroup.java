/*
 * Keeps a set of toggle buttons mutually exclusive. When a member reports that it became selected,
 * every other member is deselected. The group's own change listeners are then told which button
 * changed, whether or not it is selected.
 */
package com.galvivel.lib.awt;

import com.galvivel.lib.awt.event.MChangeListener;
import com.galvivel.lib.awt.event.MToggleButtonListener;

import java.util.ArrayList;
import java.util.List;

public class MButtonGroup {
	private List<MChangeListener> listenerList = new ArrayList<MChangeListener>();
	private List<MToggleButton> list = new ArrayList<MToggleButton>();

	/**
	 * Returns the live list, so buttons added through it skip the group mode and the listener that
	 * add sets up.
	 */
	public final List<MToggleButton> getButtonList(){
		return this.list;
	}
	
	public final void addListener(MChangeListener l){
		listenerList.add(l);
	}
	public final void removeListener(MChangeListener l){
		listenerList.remove(l);
	}
	public final void add(MToggleButton button){
		// Group mode is switched on before the button joins, and the listener below enforces that
		// at most one button is selected.
		button.setGroupMode(true);
		list.add(button);
		button.addListener(
			new MToggleButtonListener() {
				public void stateChanged(final MToggleButton source) {
					if(source.isSelected()){
						for(MToggleButton b: list){
							if(source != b){
								b.setSelected(false);
							}
						}
					}
					for(MChangeListener l: listenerList){
						l.stateChanged(source);
					}
				}
			}
		);
	}
}
