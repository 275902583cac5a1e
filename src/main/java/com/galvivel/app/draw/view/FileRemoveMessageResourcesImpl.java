/*
 * Supplies the remove-confirmation dialog's title, message and OK and cancel labels by looking up
 * string resources through the given activity on each call.
 */
package com.galvivel.app.draw.view;

import android.app.Activity;

import com.galvivel.app.draw.R;
import com.galvivel.lib.awt.app.f.IFileRemoveMessageResources;

public class FileRemoveMessageResourcesImpl implements IFileRemoveMessageResources {
	/**
	 * Used only for string lookups and held for the object's lifetime.
	 */
	private Activity activity;
	
	public FileRemoveMessageResourcesImpl(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public String getTitle(){
		return activity.getString(R.string.dialog_file_remove_title_label); 
	}
	
	@Override
	public String getMessage(){
		return activity.getString(R.string.dialog_file_remove_msg_label); 
	}
	
	@Override
	public String getPositiveButtonLabel(){
		return activity.getString(R.string.ok_button_label); 
	}
	
	@Override
	public String getNegativeButtonLabel(){
		return activity.getString(R.string.cancel_button_label);		
	}

}
