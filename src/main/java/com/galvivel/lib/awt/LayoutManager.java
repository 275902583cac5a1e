package com.galvivel.lib.awt;

/**
 * Positions a container's children and reports the size that this arrangement needs.
 */
public interface LayoutManager {
	void layoutContainer(MContainer parent);
	MDimension getSize(MContainer parent);
}
