/*
 * Static helpers for the component toolkit. They turn a library rectangle into an Android Rect or
 * RectF, optionally grown by padding, and supply the reversed child list and parent hit test used
 * in touch dispatch.
 */
package com.galvivel.lib.awt;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MUtils {

	public static RectF toRectF(MRectangle rect){
		MPoint loc = rect.getLocation();
		MDimension size = rect.getSize();
		float left = loc.x;
		float top = loc.y;
		float right = loc.x + size.width;
		float bottom = loc.y + size.height;
		return new RectF(left, top, right, bottom);
	}
	public static RectF toRectF(MRectangle rect, MPadding padding){
		MPoint loc = rect.getLocation();
		MDimension size = rect.getSize();
		// Padding pushes each edge outward. For example, location (10,20), size 30x40 and padding
		// 5 on every side give (5,15,45,65).
		float left = loc.x - padding.left;
		float top = loc.y - padding.top;
		float right = loc.x + size.width + padding.right;
		float bottom = loc.y + size.height + padding.bottom;
		return new RectF(left, top, right, bottom);
	}
	
	public static Rect toRect(MRectangle rect){
		MPoint loc = rect.getLocation();
		MDimension size = rect.getSize();
		float left = loc.x;
		float top = loc.y;
		float right = loc.x + size.width;
		float bottom = loc.y + size.height;
		// The int casts truncate toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
		return new Rect((int)left, (int)top, (int)right, (int)bottom);
	}
	public static Rect toRect(MRectangle rect, MPadding padding){
		MPoint loc = rect.getLocation();
		MDimension size = rect.getSize();
		float left = loc.x - padding.left;
		float top = loc.y - padding.top;
		float right = loc.x + size.width + padding.right;
		float bottom = loc.y + size.height + padding.bottom;
		return new Rect((int)left, (int)top, (int)right, (int)bottom);
	}
	
	static List<MComponent> reverse(List<MComponent> list){
		// Copying first means reversing leaves the caller's list in its own order.
		List<MComponent> retVal = new ArrayList<MComponent>();
		for(MComponent o:list){
			retVal.add(o);
		}
		Collections.reverse(retVal);
		return retVal;
	}
	
	static boolean containsInParentBounds(MComponent comp, float x, float y){
		boolean retVal = false;
		// A component with no parent counts as inside. Otherwise only the parent's absolute bounds
		// are tested, not the component's own.
		if(comp.getParent()==null){
			retVal = true;
		} else if(comp.getParent().getAbsoluteBounds().contains(x, y)){
			retVal = true;
		}
		return retVal;
	}
}
