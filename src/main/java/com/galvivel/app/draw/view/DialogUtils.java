/*
 * Builds shared alert dialogs; each one is returned created but not yet shown.
 */
package com.galvivel.app.draw.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.galvivel.app.draw.R;

/**
 * Message dialogs shared by the screens. The OK button only dismisses the dialog.
 */
public class DialogUtils {

	/**
	 * The caller must show the returned dialog; its only button is OK.
	 */
	public static Dialog createDialogSDCardNotFound(Activity activity) {
		AlertDialog.Builder d = new AlertDialog.Builder(activity);
		d.setTitle(R.string.dialog_sd_card_not_found_title_label);
		d.setMessage(R.string.dialog_sd_card_not_found_msg_label);
		d.setPositiveButton(R.string.ok_button_label, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {}
		});
		return d.create();
	}
}
