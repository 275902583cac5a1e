/*
 * Mutable float width and height pair, with copy constructor and clone.
 */
package com.galvivel.lib.awt;

public class MDimension implements Cloneable{
    public float width;
    public float height;
    public MDimension(){}
    public MDimension(final MDimension that){
        this(that.width, that.height);
    }

    public MDimension(float width, float height) {
        this.width = width;
        this.height = height;
    }
    @Override
    public String toString(){
        return "w=" + width + ",h=" + height;
    }


    @Override
    public MDimension clone() {
        return new MDimension(width, height);
    }
}
