/*
 * Base activity for the file browser screen. It lazily builds a root panel wrapped in a layout, a
 * database handle and a panel controller, and routes controller events back into dialogs and menu
 * state. The options menu offers copy, confirm-delete, icon size and data management. The enabled
 * state of these items is recomputed from the controller's selection and the edition's file limit
 * whenever the controller reports a change. Deletion, icon sizing and export/import each go
 * through a dialog whose OK handler changes the models and refreshes the panel, and the file
 * picked for drawing is remembered so its button cache can be cleared when the drawing request
 * returns.
 */
package com.galvivel.app.draw.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galvivel.app.draw.Edition;
import com.galvivel.app.draw.IEditionSensitive;
import com.galvivel.app.draw.IMbActivity;
import com.galvivel.app.draw.R;
import com.galvivel.app.draw.controller.AbstractFinderPanelController;
import com.galvivel.app.draw.controller.DefaultFinderPanelController;
import com.galvivel.app.draw.controller.FinderPanelControllerListener;
import com.galvivel.app.draw.model.FinderModel;
import com.galvivel.app.draw.storage.Db;
import com.galvivel.lib.awt.MDefaultRootPanel;
import com.galvivel.lib.awt.MRootPanel;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.app.f.IFileRemoveMessageResources;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fm.IFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * common activity
 *
 *
 */
abstract public class AbstractFinderActivity extends SherlockActivity
		implements IMbActivity,IEditionSensitive{
	/**
	 * Opaque light grey painted behind the root panel; the outer layout itself is white.
	 */
	private final static int BACKGROUND_COLOR = 
			Color.argb(0xff, 0xf3, 0xf3, 0xf3);
	private static int getDesktopBackgroundColor(){
		return BACKGROUND_COLOR;
	}
	private LinearLayout linearLayout;
	private MRootPanel rootPanel;
	private IFileModel fileModel;
	/**
	 * Created on first use, so the Handler binds to the looper of the thread that first asks for
	 * it.
	 */
	private Handler guiThread;
	private Db db;
	private IFileRemoveMessageResources fileRemoveMessageResources;
	private AbstractFinderPanelController finderPanelController;
	/**
	 * Request code that onActivityResult checks before clearing the remembered file's drawing
	 * cache.
	 */
	public static int REQUEST_CODE_FOR_DRAWING = 101; 

	/**
	 * Scratch copy edited by the icon-size seek bar; it reaches the live model only when the
	 * dialog's OK is pressed.
	 */
	private FinderModel fileIconSizeModelAsTmp;
	private MenuItem manageDataItem;
	private MenuItem changeIconSizeItem;
	private MenuItem confirmDeleteItem;
	private MenuItem copyItem;
	
	/**
	 * Live icon-size model supplied by the subclass; the icon-size dialog seeds the seek bar from
	 * it and writes it back on OK.
	 */
	protected abstract FinderModel getFinderModel();
	
	private Handler getGuiThread(){
		if(guiThread == null){
			guiThread = new Handler();
		}
		return guiThread;
	}

	/**
	 * Built once and holds the root panel's MView, so the two calls in onCreate return the same
	 * layout.
	 */
	private LinearLayout getLinearLayout(){
		if(linearLayout == null){
			linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundColor(Color.WHITE);
			linearLayout.addView(getMView());
		}
		
		return linearLayout;
	}
	
	private MView getMView(){
		return getRootPanel().getMView();
	}

	/**
	 * Built once: the MView has GPU rendering turned off before it is wrapped, then the panel is
	 * shown, made opaque and given the grey background.
	 */
	private MRootPanel getRootPanel(){
		if(rootPanel == null){
			MView mView = new MView(this);
			DefaultDeviceConfig.setGpuRenderingOff(mView);
			rootPanel = new MDefaultRootPanel(mView);
			rootPanel.show();
			rootPanel.setOpaque(true);
			rootPanel.setBackground(getDesktopBackgroundColor());
		}
		return rootPanel;
	}

	protected final Db getDb(){
		if(db == null){
			db = new Db(this);
		}
		return db;
	}

	private IFileRemoveMessageResources getFileRemoveMessageResources(){
		if(fileRemoveMessageResources == null){
			fileRemoveMessageResources = new FileRemoveMessageResourcesImpl(this);
		}
		return fileRemoveMessageResources;
	}

	private final static int DIALOG_MANAGE_DATA = 20;
	private final static int DIALOG_SD_CARD_NOT_FOUND = 21;

	/**
	 * Created on first call against the shared root panel and database, passing this activity
	 * twice, and given one listener; later calls return the same instance, so the listener is
	 * registered only once.
	 */
	protected final AbstractFinderPanelController getFinderPanelController() {
		if (finderPanelController == null) {
			MRootPanel rootPanel = getRootPanel();

			finderPanelController = new DefaultFinderPanelController(this,
					rootPanel, getDb(), this);

			finderPanelController
					.addListener(new FinderPanelControllerListener() {

						@Override
						public void occurReachMaxFileCountEvent() {
							showDialog(DIALOG_REACH_MAX_FILE_COUNT);
						}

						@Override
						public void editDrawingActionPerformed(
								IFileModel fileModel) {

							// Selections are cleared even when fileModel is null; only a non-null
							// model is passed on to be recorded.
							getFinderPanelController()
									.clearAllSelections();

							if (fileModel != null) {
								goDrawingActivity(fileModel);
							}
						}

						@Override
						public void stateChanged() {
							// Each controller state change recomputes the menu items' enabled
							// flags and icons.
							doUpdateMenuItems();
						}
					});
		}
		return finderPanelController;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Theme and action bar feature are set before super.onCreate and setContentView, because
		// window features cannot be requested once content has been set.
		setTheme(R.style.Theme_Sherlock_Light);
		
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		
		ActionBar abar = getSupportActionBar();
		abar.setDisplayShowTitleEnabled(false);
		abar.setDisplayShowHomeEnabled(false);
		
		super.onCreate(savedInstanceState);

		setContentView(getLinearLayout());
		
		getLinearLayout().setKeepScreenOn(true);			

		// Called only for its side effect of creating the controller and registering its listener.
		getFinderPanelController();

	}

	private static final int DIALOG_REACH_MAX_FILE_COUNT = 10;

	/**
	 * -1 means no limit. Example: the Pro edition gets -1, so isReachMaxFileCount is false; any
	 * other edition is capped at 25 files.
	 */
	private final int getMaxFileCount(){
		return (!isFreeEdition() && isProEdition()) ? -1 : 25;
	}
	
	@Override
	public final boolean isReachMaxFileCount(){
		int fileCount = getDb().getFileCollectionController().getFileCollection().getCount();
		int maxFileCount = getMaxFileCount();
		// Example: with 25 stored files and a cap of 25, 25 >= 25, so the limit is reached and
		// copying is disabled.
		return (maxFileCount != -1) && fileCount >= maxFileCount;
	}
	
	private boolean isFreeEdition(){
		return (getEdition() == Edition.Free); 
	}
	
	private boolean isProEdition(){
		return (getEdition() == Edition.Pro); 
	}
	
	/**
	 * Builds a one-button message dialog; the OK listener is empty, so pressing it only dismisses
	 * the dialog.
	 */
	private Dialog createMessageDialog(int okId,int titleId,int msgId){
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle(titleId);
		d.setMessage(msgId);
		d.setPositiveButton(okId, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {}			
		});
		return d.create();
	}

	/**
	 * Called by the framework for showDialog ids; ids other than the two handled here fall through
	 * to the default.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		
		
		if(id == DIALOG_REACH_MAX_FILE_COUNT){
			int okId = R.string.ok_button_label;
			int titleId = R.string.dialog_free_edition_reach_max_file_count_title_label;
			int msgId = R.string.dialog_free_edition_reach_max_file_count_msg_label;
			dialog = createMessageDialog(okId, titleId, msgId);
		}else if(id == DIALOG_SD_CARD_NOT_FOUND){
			dialog = DialogUtils.createDialogSDCardNotFound(this);
		}else{
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		super.onCreateOptionsMenu(menu);

		// These fields are compared by reference in onOptionsItemSelected.
		copyItem 			= FinderMenuFactory.createCopyMenuItem(this, menu);
		confirmDeleteItem 	= FinderMenuFactory.createConfirmDeleteMenuItem(this, menu);
		changeIconSizeItem 	= FinderMenuFactory.createChangeIconSizeMenuItem(this, menu);
		manageDataItem 		= FinderMenuFactory.createManageDataMenuItem(this, menu);
		
		doUpdateMenuItems();
		
		return true;
	}
	
	/**
	 * update menu-items
	 */
	private void doUpdateMenuItems(){
		// Requires the four menu items to exist. Copy is enabled only for exactly one selection
		// and delete for one or more, and copy is turned off again once the file limit is reached;
		// icons are then chosen from the final flags. Example: two selected files enable delete
		// but leave copy disabled.
		copyItem.setEnabled(false);
		confirmDeleteItem.setEnabled(false);

		if (getFinderPanelController()
				.isAnyFileButtonSelected()) {
			confirmDeleteItem.setEnabled(true);

			if (getFinderPanelController()
					.getSelectedFileButtonList().size() == 1) {
				copyItem.setEnabled(true);
			}
		}

		changeIconSizeItem.setEnabled(true);
		manageDataItem.setEnabled(true);

		if (isReachMaxFileCount()) {
			copyItem.setEnabled(false);
		}
		
		if (copyItem.isEnabled()) {
			copyItem.setIcon(R.drawable.mb_copy_file);
		} else {
			copyItem.setIcon(R.drawable.mb_copy_file_disabled);
		}

		if (confirmDeleteItem.isEnabled()) {
			confirmDeleteItem.setIcon(R.drawable.mb_delete_file);
		} else {
			confirmDeleteItem.setIcon(R.drawable.mb_delete_file_disabled);
		}		
		
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by reference against the fields set in onCreateOptionsMenu; every
		// branch returns true.
		if (copyItem == item) {
			AbstractFinderPanelController controller = getFinderPanelController();			
			List<IFileButton> list = controller.getSelectedFileButtonList();
			// Each selected file is copied into a newly added file model, then selections are
			// cleared and the panel is redrawn.
			for (IFileButton b : list) {
				IFileModel srcFileModel = b.getFileModel();
				IFileModel dstFileModel = controller.addNewFileModel(); 
				controller.doCopy(srcFileModel,dstFileModel);		
			}

			controller.getFinderPanel().clearAllSelections();
			controller.getFinderPanel().updateView();
		} else if (confirmDeleteItem == item) {
			AbstractFinderPanelController controller = getFinderPanelController();			
			List<IFileButton> list = controller.getSelectedFileButtonList();
			List<IFileModel> fileModelList = new ArrayList<IFileModel>();
			// Dummy models are skipped; if nothing real is selected, no confirmation dialog
			// appears.
			for(IFileButton fb : list){
				if(!fb.getFileModel().isDummy()){
					fileModelList.add(fb.getFileModel());
				}
			}
			
			if( fileModelList.size() > 0){
				new ConfirmDeleteItemController(fileModelList).process();
			}
			
		}else if (changeIconSizeItem == item) {
			showChangeFileIconSizeDialog();
		}else if (manageDataItem == item) {
			showManageDataDialog();
		}
		return true;
	}

	private void showManageDataDialog(){
		final ManageDataController ctr = new ManageDataController(this,getDb(),getGuiThread());
		
		if( !ctr.isSDCardEnabled()){
			showDialog(DIALOG_SD_CARD_NOT_FOUND);
		}else{
			
			final String[] items;
			
			// Import is offered only when the zip file exists and the file limit is not reached,
			// giving index 0 export and index 1 import; otherwise only export is listed.
			if( ctr.getZipFile().exists() && !isReachMaxFileCount()){
				items = new String[]{
						getResources().getString(R.string.manage_data_export),
						getResources().getString(R.string.manage_data_import),
					};				
			}else{
				items = new String[]{
						getResources().getString(R.string.manage_data_export)
					};
			}
		
			int selectIndex = 0;
			AlertDialog.Builder d = new AlertDialog.Builder(this);
	
			d.setTitle(R.string.manage_data_msg);

			ExportImportSelectManager manager = new ExportImportSelectManager(ctr);			
			d.setSingleChoiceItems(items, selectIndex, manager.selectListener);
			d.setNegativeButton(R.string.cancel_button_label, manager.cancelListener);
			d.setPositiveButton(R.string.ok_button_label, manager.okListener);
			
			d.show();
		}
	}
	/**
	 * Holds the radio choice for the manage-data dialog: clicks store the chosen index, cancel
	 * does nothing, and OK runs export for index 0 and import for any other index. The index
	 * starts at 0 to match the preselected item.
	 */
	static class ExportImportSelectManager{
		private ManageDataController ctr;
		private int selectIndex;
		private DialogInterface.OnClickListener selectListener;
		private DialogInterface.OnClickListener cancelListener;
		private DialogInterface.OnClickListener okListener;
		ExportImportSelectManager(ManageDataController ctr){
			this.ctr = ctr;
			selectIndex = 0;
			
			selectListener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectIndex = which;
				}					
			};
			
			cancelListener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}					
			};
			
			okListener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if( selectIndex == 0){
						ExportImportSelectManager.this.ctr.exportZip();
					}else{
						ExportImportSelectManager.this.ctr.importZip();
					}
				}					
			};			
		}
	}
	/**
	 * シークバーを使って変更した値を一次的にストックする。<br>
	 * OK時以外に値を反映させない為に、ここに一度値を入れておく。<br>
	 */
	private FinderModel getFinderModelAsTmp(){
		// Created once and reused each time the dialog opens; it is reseeded from the live model
		// on every opening.
		if(fileIconSizeModelAsTmp == null){
			fileIconSizeModelAsTmp = new FinderModel();
		}
		return fileIconSizeModelAsTmp;
	}
	/**
	 * ファイルのアイコンサイズ変更ダイアログを表示する
	 */
	private void showChangeFileIconSizeDialog(){
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		
		d.setTitle(R.string.dialog_change_file_icon_size_label);
		FinderModel finderModelAsTmp = getFinderModelAsTmp();
		// Copies the live settings into the scratch model, so the seek bar starts from the current
		// value and cancel leaves the live model unchanged.
		finderModelAsTmp.setFinderModel(getFinderModel());
		
		SeekBar sbar = new SeekBar(this);
		// Padding in pixels: 10 on the left and right, 30 on the top and bottom.
		int left = 10;
		int top = 30;
		int right = left;
		int bottom = top;
		
		sbar.setPadding(left, top, right, bottom);
		// Slider range is 0 to getMaxValue().
		sbar.setMax(finderModelAsTmp.getMaxValue());

		sbar.setProgress(finderModelAsTmp.getValue());
		sbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the position where a drag ends is stored; intermediate progress changes are
				// ignored.
				int progress = seekBar.getProgress();
				getFinderModelAsTmp().setValue(progress);
				
			}
		});
		d.setView(sbar);
		
		d.setPositiveButton(R.string.ok_button_label,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Applies the scratch values to the live model, then resizes the panel
						// grid to the column and row counts its matrix reports.
						FinderModel m = getFinderModel();
						m.setFinderModel(getFinderModelAsTmp());
						int columnCount = m.getFinderMatrix().getColumnCount();
						int rowCount = m.getFinderMatrix().getRowCount();
						getFinderPanelController()
								.getFinderPanel().setMatrix(columnCount,
										rowCount);
					}
				});
		
		d.setNegativeButton(R.string.cancel_button_label,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		d.show();
	}	

	/**
	 * Shows the remove confirmation and, on OK, deletes each listed model after relinking the
	 * model that points to it.
	 */
	class ConfirmDeleteItemController{

		private List<IFileModel> fileModelList;
		
		private List<IFileModel> getRemoveFileModelList(){
			return fileModelList;
		}
		
		ConfirmDeleteItemController(List<IFileModel> fileModelList){
			this.fileModelList = fileModelList;
		}
		
		void process(){
			IFileRemoveMessageResources r = getFileRemoveMessageResources();
			
			AlertDialog.Builder d = new AlertDialog.Builder(
					AbstractFinderActivity.this);

			d.setTitle(r.getTitle());
			d.setMessage(r.getMessage());

			d.setPositiveButton(r.getPositiveButtonLabel(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							for(IFileModel removeCandidateFileModel : getRemoveFileModelList()){

								AbstractFinderPanelController controller = 
										getFinderPanelController();

								for(IFileModel fileModel : controller.getFinderPanel().getFileModelList()){
									// Models form a chain through prevId, and the model pointing
									// at the removed one inherits its prevId and is saved.
									// Example: with B.prevId = A and C.prevId = B, removing B sets
									// C.prevId = A. Only the first match is relinked.
									if(fileModel.getPrevId().equals(removeCandidateFileModel.getId())){
										fileModel.setPrevId(removeCandidateFileModel.getPrevId());
										fileModel.save();
										break;
									}
								}
								
								// Removed through the controller and also from the panel's list,
								// so later iterations search the updated chain.
								controller.doRemove(removeCandidateFileModel);
								controller.getFinderPanel().getFileModelList().remove(removeCandidateFileModel);
							}
							
							AbstractFinderPanelController controller =
									getFinderPanelController();
							controller.getFinderPanel().clearAllSelections();
							controller.getFinderPanel().updateView();
						}
					});

			d.setNegativeButton(r.getNegativeButtonLabel(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			d.show();
		}
	}

	/**
	 * 編集対象のファイルモデルを記憶する(ダミーの場合は記憶しない)。
	 * @param fileModel
	 */
	protected void goDrawingActivity(IFileModel fileModel){
		// Only records the model; a dummy clears it, so nothing is cleared on return.
		if(fileModel.isDummy()){
			this.fileModel = null;
		}else{
			this.fileModel = fileModel;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and a null recorded model leave the panel's caches alone.
		if( REQUEST_CODE_FOR_DRAWING == requestCode && fileModel != null ){
			getFinderPanelController().getFinderPanel().clearFileButtonDrawingCache(fileModel);
		}
	}
	
}
