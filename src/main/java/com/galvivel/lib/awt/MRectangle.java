package com.galvivel.lib.awt;

/**
 * Location and size are created as zero values on first read and returned as copies. The setters
 * keep the passed object itself, so later edits to it move or resize this rectangle.
 */
public class MRectangle implements Cloneable{
    private MPoint location;
    private MDimension size;
    public MRectangle(){}
    public MRectangle(float x, float y, float width, float height){
        this(new MPoint(x, y), new MDimension(width, height));
    }
    public MRectangle(MPoint location, MDimension size){
        this.setLocation(location);
        this.setSize(size);
    }

    /**
     * Checks whether or not this {@code Rectangle} contains the point at the
     * specified location {@code (x,y)}.
     *
     * @param x
     *            the specified X coordinate
     * @param y
     *            the specified Y coordinate
     * @return {@code true} if the point {@code (x,y)} is inside this
     *         {@code Rectangle}; {@code false} otherwise.
     */
    final public boolean contains(float x, float y){
        // Follows RectF rules: the left and top edges count as inside, the right and bottom edges
        // do not, and an empty rectangle contains nothing.
        return MUtils.toRectF(this).contains(x, y);
    }

    /**
     * Returns a new rectangle grown outward by the padding. For example, (10,10,100,50) with 5 on
     * every side gives (5,5,110,60).
     */
    final public MRectangle createInstance(MPadding padding){
        MPoint loc = this.getLocation();
        MDimension size = this.getSize();
        float x = loc.x - padding.left;
        float y = loc.y - padding.top;
        float w = size.width + (padding.left + padding.right);
        float h = size.height + (padding.top + padding.bottom);
        return new MRectangle(x, y, w, h);
    }

    final public MPoint getLocation(){
        if(this.location == null){
            this.location = new MPoint();
        }
        return location.clone();
    }
    final public void setLocation(final MPoint location){
        this.location = location;
    }
    final public MDimension getSize() {
        if(size == null){
            size = new MDimension();
        }
        return size.clone();
    }
    final public void setSize(final MDimension size) {
        this.size = size;
    }

    @Override
    public MRectangle clone() {
        return new MRectangle(getLocation().clone(), getSize().clone());
    }
}
