/*
 * Creates the drawing screen's menu items. Pen, eraser, shift/zoom, undo and redo are added as
 * always-visible actions, while clear, PDF export, pen width and pen colour use the with-text
 * variant.
 */
package com.galvivel.app.draw.view;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galvivel.app.draw.R;

public class DrawingMenuFactory extends AbstractMenuFactory {
	
	/**
	 * Each method only picks the label string resource and delegates, returning the new item.
	 */
	static MenuItem createPenMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_pen_label;
		return createMenuItem(activity, menu, id);
	}
	
	static MenuItem createEraserMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_eraser_label;
		return createMenuItem(activity, menu, id);
	}
	
	static MenuItem createShiftZoomMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_shift_zoom_label;
		return createMenuItem(activity, menu, id);
	}
	
	static MenuItem createUndoMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_undo_label;
		return createMenuItem(activity, menu, id);	
	}
	
	static MenuItem createRedoMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_redo_label;		
		return createMenuItem(activity, menu, id);
	}

	/**
	 * From here on, items use createMenuItemAsHide, so they do not ask for a place in the action
	 * bar.
	 */
	static MenuItem createClearMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_clear_label;		
		return AbstractMenuFactory.createMenuItemAsHide(activity, menu, id);		
	}  

	static MenuItem createPdfExportMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_export_as_pdf_label;
		return AbstractMenuFactory.createMenuItemAsHide(activity, menu, id);
	} 

	static MenuItem createChangePenWidthMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_change_pen_width_label;
		return AbstractMenuFactory.createMenuItemAsHide(activity, menu, id);
	}

	static MenuItem createChangeColorMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_editor_change_pen_color_label;
		return AbstractMenuFactory.createMenuItemAsHide(activity, menu, id);
	}
	
	
}
