/*
 * Helpers that add a menu item titled from a string resource id, either always shown in the action
 * bar or with only the with-text flag, which does not ask for a place in the bar.
 */
package com.galvivel.app.draw.view;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class AbstractMenuFactory {
	protected static MenuItem createMenuItem(SherlockActivity activity,
			Menu menu, int id) {
		MenuItem item = menu.add(activity.getResources().getString(id));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return item;
	}
	
	protected static MenuItem createMenuItemAsHide(SherlockActivity activity,
			Menu menu, int id){
		MenuItem item = menu.add(activity.getResources().getString(id));
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return item;
	}
}
