/*
 * Runs data export and import between the app database and a single zip file in the
 * external-storage export folder. Each job runs on its own worker thread while a non-cancelable
 * spinner dialog is shown. Results go back to the UI through the Handler. Failures are posted
 * there as a long toast, and an import also posts a refresh of the finder panel.
 */
package com.galvivel.app.draw.view;

import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.galvivel.app.draw.Config;
import com.galvivel.app.draw.R;
import com.galvivel.app.draw.storage.Db;
import com.galvivel.app.draw.utils.ZipUtils;
import com.galvivel.lib.awt.app.u.ExtraStorageUtils;

import java.io.File;

public class ManageDataController {

	private AbstractFinderActivity activity;
	private Db db;
	private File zipFile;
	private ZipUtils zipUtils;

	private ExtraStorageUtils utils;
	
	private ProgressDialog progressDialog;

	private Handler guiThread;

	public ManageDataController(AbstractFinderActivity activity,
			Db db,
			Handler guiThread) {
		this.activity = activity;
		this.db = db;
		this.guiThread = guiThread;
		// The zip helper is bound to the database and to the finder panel that exists when this
		// controller is built.
		this.zipUtils = new ZipUtils(this.db, activity
				.getFinderPanelController().getFinderPanel());
		// The folder name returned here decides where getExportJsonDir() resolves.
		this.utils = new ExtraStorageUtils() {
			
			@Override
			protected String getMyFolderName() {
				return Config.MY_FOLDER_NAME;
			}
		};
	}

	public boolean isSDCardEnabled() {
		return ExtraStorageUtils.isSDCardEnabled();
	}

	/**
	 * The file is resolved once, as Config.ZIP_FILENAME inside the export directory, and then
	 * reused for every later export and import.
	 */
	public final File getZipFile() {
		if (zipFile == null) {
			zipFile = new File(utils.getExportJsonDir(),
					Config.ZIP_FILENAME);

		}
		return zipFile;
	}

	/**
	 * The dialog is shown before the worker starts and dismissed when the export returns; a failed
	 * export is told to the user.
	 */
	public void exportZip() {
		getProgressDialog().show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				File workDir = utils.getExportJsonDir();
				try {
					// Any Exception ends the export early; the dialog is still dismissed below.
					zipUtils.exportData(workDir, getZipFile());
				} catch (Exception e) {
					showFailure(R.string.manage_data_export_failed);
				}
				getProgressDialog().dismiss();
			}

		}).start();
	}

	public void importZip() {
		getProgressDialog().show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				File workDir = utils.getExportJsonDir();
				try {
					// The same directory that holds the zip is passed as the work directory.
					zipUtils.importData(workDir, getZipFile());
				} catch (Exception e) {
					showFailure(R.string.manage_data_import_failed);
				}
				getProgressDialog().dismiss();
				// The refresh is posted even after a failed import, so the panel always reloads
				// whatever the database now holds.
				guiThread.post(new Runnable() {

					@Override
					public void run() {
						activity.getFinderPanelController().getFinderPanel().updateView();
					}
					
				});
			}

		}).start();
	}

	/**
	 * Posting through the Handler makes the toast run on the Handler's thread rather than on the
	 * worker.
	 */
	private void showFailure(final int msgId) {
		guiThread.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msgId, Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * A single dialog is created lazily and reused by both jobs; being non-cancelable, the user
	 * cannot close it while a job runs.
	 */
	private ProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(activity.getResources().getText(R.string.processing_please_wait));
			progressDialog.setCancelable(false);
		}
		return progressDialog;
	}
}
