/*
 * Manages the finder panel that lists drawing files: it builds the panel lazily through the
 * subclass's createFinderPanel, adds it to the root panel at construction, and turns panel taps
 * into FinderPanelControllerListener calls. Adding a file creates a FileModel from the Db's
 * storage helper and file collection, links it into the display order and puts it at the top.
 * Copying, removing and panel creation are left to subclasses.
 */
package com.galvivel.app.draw.controller;

import android.app.Activity;

import com.galvivel.app.draw.IEditionSensitive;
import com.galvivel.app.draw.storage.Db;
import com.galvivel.lib.awt.MComponent;
import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRootPanel;
import com.galvivel.lib.awt.app.f.FinderPanelListener;
import com.galvivel.lib.awt.app.f.IFinderPanel;
import com.galvivel.lib.awt.app.fb.IFileButton;
import com.galvivel.lib.awt.app.fm.FileModel;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.awt.event.MViewListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFinderPanelController extends AbstractPanelController {

	protected Db getDb(){ return this.db;}
	private Db db;
	
	private List<FinderPanelControllerListener> listenerList = new ArrayList<FinderPanelControllerListener>();
	private IFinderPanel finderPanel;
	
	private Activity activity;
	
	private IEditionSensitive editionSensitive;
	
	public AbstractFinderPanelController(
			Activity activity, 
			MRootPanel rootPanel, 
			Db db,
			IEditionSensitive editionSensitive){
		super(rootPanel);
		this.activity = activity;
		this.db = db;
		this.editionSensitive = editionSensitive;
		// This call creates the panel, so createFinderPanel runs inside this constructor, before
		// any subclass field initializers or constructor body.
		rootPanel.add((MComponent)getFinderPanel());
	}
	
	public final boolean isAnyFileButtonSelected(){
		return getSelectedFileButtonList().size() > 0;
	}
	
	public final List<IFileButton> getSelectedFileButtonList(){
		return getFinderPanel().getSelectedFileButtonList();
	}
	
    private IFileModel createNewFileModel(){
    	return createNewFileModel(getDb());
    }

    public static IFileModel createNewFileModel(Db db){
		return new FileModel(db.getStorageHelper(), db.getFileCollectionController());
    }
	    
    public static IFileModel addNewFileModel(Db db, IFinderPanel finderPanel){
    	IFileModel fileModel = createNewFileModel(db);
    	return addNewFileModel(fileModel, finderPanel);
    }
	        
    private static IFileModel addNewFileModel(IFileModel fileModel, IFinderPanel finderPanel){
		
		/*
		 * update the display-order of the file_models:
		 *   - the current top file_model gets the new file_model's id as prev_id
		 *   - the new file_model gets "undefined" as prev_id and goes to the top
		 */
		List<IFileModel> mFileModelList = finderPanel.getFileModelList();
		// With an empty list nothing is relinked and the new model becomes the only entry.
		if (mFileModelList.size() > 0 ){
			IFileModel firstFileModel = mFileModelList.get(0);
			if ( firstFileModel != null ){
				firstFileModel.setPrevId(fileModel.getId());
				// Saved at once so the relinked order persists independently of the new model's
				// save.
				firstFileModel.save();
			}
		} 
		fileModel.setPrevId(IFileModel.UNDEFINED_PREV_ID);
		fileModel.save();
		// Inserts at index 0 of the list the panel returns; this static path does not call
		// updateView, unlike the instance addNewFileModel.
		finderPanel.getFileModelList().add(0, fileModel);		
		return fileModel;
    }
    
    public final IFileModel addNewFileModel(){
    	IFileModel fileModel = createNewFileModel();
    	addNewFileModel(fileModel, getFinderPanel());
    	getFinderPanel().updateView();	
    	return fileModel;
    }
    
    public final void clearAllSelections(){
    	getFinderPanel().clearAllSelections();
    }
    
	public final IFinderPanel getFinderPanel(){
		if ( this.finderPanel == null ){
	        this.finderPanel = createFinderPanel();
	        finderPanel.addListener(new FinderPanelListener(){

				@Override
				public void addFileButtonTapped(Object source) {
					
					// At the limit no model is created and listeners get only the max-count event;
					// otherwise the new model is added and listeners are asked to open it.
					if ( editionSensitive.isReachMaxFileCount() ){
				        for ( FinderPanelControllerListener l : listenerList ){
				        	l.occurReachMaxFileCountEvent();
				        }						
					} else {
			            IFileModel fileModel = addNewFileModel();
				        for ( FinderPanelControllerListener l : listenerList ){
	            			l.editDrawingActionPerformed(fileModel);
	            		}				
					}
				}
				
				@Override
				public void unselectedFileButtonTapped(Object source,
						IFileModel fileModel) {
					// Tapping an unselected button only reports a state change, while tapping a
					// selected one opens it for editing.
					for ( FinderPanelControllerListener l : listenerList ){
            			l.stateChanged();
            		}		
				}

				@Override
				public void selectedFileButtonTapped(Object source,
						IFileModel fileModel) {
					for ( FinderPanelControllerListener l : listenerList ){
            			l.editDrawingActionPerformed(fileModel);
            		}		
				}

				@Override
				public void clearAllSelectionPerformed(Object source) {
					for ( FinderPanelControllerListener l : listenerList ){
            			l.stateChanged();
            		}	
				}

				@Override
				public void backgroundTapped(Object source) {
					// Selections are cleared and redrawn before notifying, so listeners see the
					// cleared state.
					clearAllSelections();
					getFinderPanel().redraw();
					for ( FinderPanelControllerListener l : listenerList ) {
            			l.stateChanged();
            		}
				}
	        });				
	        
	        // On each size change of the root view the panel is placed at a new MPoint and sized
	        // to the view's full width and height.
	        MViewListener viewListener = new MViewListenerImpl(){
				@Override
				public void onSizeChanged(int width, int height) {		
					((MComponent)getFinderPanel()).setLocation(new MPoint());
					((MComponent)getFinderPanel()).setSize(new MDimension(width, height));
					getFinderPanel().updateView();
				}	        	
	        };
	        // Registered once, since this whole block runs only while finderPanel is still null.
	        getRootPanel().getMView().addListener(viewListener);			
		}

		return this.finderPanel;
	}
	
	public void addListener(FinderPanelControllerListener listener){
		this.listenerList.add(listener);
	}
	
	public void removeListener(FinderPanelControllerListener listener){
		this.listenerList.remove(listener);
	}
	
	/**
	 * Does nothing; neither selections nor the file list pass through this hook.
	 */
	@Override
	public void saveState(Activity activity) {
	}

	@Override
	public void restoreState(Activity activity) {
	}
	
	public abstract void doCopy(IFileModel src, IFileModel dst);
	public abstract void doRemove(IFileModel fileModel);
    protected abstract IFinderPanel createFinderPanel();

}
