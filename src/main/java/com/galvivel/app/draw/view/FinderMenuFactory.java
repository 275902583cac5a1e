/*
 * Creates the file browser's four menu items: copy and confirm-delete as always-visible actions,
 * icon size and data management with only the with-text flag.
 */
package com.galvivel.app.draw.view;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galvivel.app.draw.R;

public class FinderMenuFactory extends AbstractMenuFactory {

	/**
	 * AbstractFinderActivity stores each returned item and matches clicks against it by reference.
	 */
	static MenuItem createCopyMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_finder_copy_label;
		return createMenuItem(activity, menu, id);
	}

	static MenuItem createConfirmDeleteMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_finder_confirm_delete_label;		
		return createMenuItem(activity, menu, id);
	}

	static MenuItem createChangeIconSizeMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_finder_change_icon_size_label;		
		return createMenuItemAsHide(activity, menu, id);
	}

	static MenuItem createManageDataMenuItem(SherlockActivity activity, Menu menu){
		int id = R.string.menu_finder_manage_data_label;		
		return createMenuItemAsHide(activity, menu, id);
	}
}
