/*
 * Button whose own TouchListener keeps a selected flag in step with presses. Every setSelected
 * call notifies the registered MToggleButtonListeners in the order they were added.
 */
package com.galvivel.lib.awt;

import com.galvivel.lib.awt.event.MToggleButtonListener;
import com.galvivel.lib.awt.event.TouchEvent;
import com.galvivel.lib.awt.event.TouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-state button. A press toggles the selected state; in group mode a press always selects it.
 */
public class MToggleButton extends AbstractMButton {

    private boolean groupMode;
    public MToggleButton(MView view){
        super(view);
        this.addListener(new TouchListener() {
            @Override
            public boolean touchActionPerformed(final TouchEvent evt) {
                if(evt.type == TouchEvent.Type.Press) {
                    if (!isGroupMode()) {
                        MToggleButton.this.setSelected(!MToggleButton.this.isSelected());
                    } else {
                        MToggleButton.this.setSelected(true);
                    }
                }
                // Returning false leaves the touch event unclaimed by this listener.
                return false;
            }
        });
    }


    final boolean isGroupMode() {
        return groupMode;
    }
    /**
     * Package-private, so only code in this package can switch a button into group mode.
     */
    final void setGroupMode(final boolean groupMode) {
        this.groupMode = groupMode;
    }



    private boolean selected;
    public boolean isSelected(){
        return selected;
    }
    public void setSelected(boolean selected){
        // Listeners are notified even when the new value equals the old one, so a group-mode press
        // on a selected button still fires stateChanged.
        this.selected = selected;
        for(MToggleButtonListener l : listenerList){
            l.stateChanged(this);
        }
    }
    private List<MToggleButtonListener> listenerList = new ArrayList<MToggleButtonListener>();
    final public void addListener(final MToggleButtonListener l){
        listenerList.add(l);
    }
    final public void removeListener(final MToggleButtonListener l){
        listenerList.remove(l);
    }

}
