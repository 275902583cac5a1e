/*
 * Container that calls show in its constructor, so it starts out visible.
 */
package com.galvivel.lib.awt;

public class MPanel extends MContainer {
    public MPanel(MView view){
        super(view);
        this.show();
    }




}
