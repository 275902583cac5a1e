/*
 * Concrete finder controller backed by the Db: it builds a DefaultFinderPanel with fixed default
 * column and row counts, copies a drawing between file models through the storage helper and draw
 * collection, and removes a file model together with its drawing.
 */
package com.galvivel.app.draw.controller;

import android.app.Activity;

import com.galvivel.app.draw.DefaultFinderPanelConfig;
import com.galvivel.app.draw.IEditionSensitive;
import com.galvivel.app.draw.storage.Db;
import com.galvivel.lib.awt.MRootPanel;
import com.galvivel.lib.awt.app.f.DefaultFinderPanel;
import com.galvivel.lib.awt.app.f.IFinderPanel;
import com.galvivel.lib.awt.app.fc.IFinderPanelConfig;
import com.galvivel.lib.awt.app.fm.IFileModel;
import com.galvivel.lib.storage.ICollectionStorage;
import com.galvivel.lib.storage.StorageHelper;

public class DefaultFinderPanelController extends AbstractFinderPanelController {

	public DefaultFinderPanelController(
			Activity activity, 
			MRootPanel rootPanel, 
			Db db,
			IEditionSensitive editionSensitive){
		super(activity, rootPanel, db, editionSensitive);
	}
	
	private IFinderPanelConfig finderPanelConfig;
	private IFinderPanelConfig getFinderPanelConfig(){
		// Created on demand because createFinderPanel is reached from the superclass constructor,
		// before this class's constructor body runs.
		if ( this.finderPanelConfig == null ){
			this.finderPanelConfig = new DefaultFinderPanelConfig();
		}
		return this.finderPanelConfig;
	}

    public final void doCopy(IFileModel src, IFileModel dst){
      	
    	StorageHelper storageHelper
    	  = getDb().getStorageHelper();
    	
        /*
         * copy the drawing of the source file-model to the drawing_id of the destination file-model
         */
       	ICollectionStorage collection 
           = getDb().getDrawCollectionController().getDrawingCollection();
        // The source drawing is read as a string and stored under the destination's drawing id;
        // the destination file model itself is not changed.
        String drawingData 
           = storageHelper.getItem(collection, src.getDrawingId());
        String drawingId 
           = dst.getDrawingId();
        storageHelper.setItem(collection, drawingId, drawingData);
        
    }
    
    public final void doRemove(IFileModel fileModel){

    	StorageHelper storageHelper
    	  = getDb().getStorageHelper();
    	
        /*
         *  1. remove a file-model
         */
        String id = fileModel.getId();
        // Only storage is touched: the file entry goes first, then its drawing, and the panel's
        // list and view are not updated here.
        storageHelper.removeItem(
            getDb().getFileCollectionController().getFileCollection(), 
            id);
        
        /*
         * 2. remove its drawing data as well
         */
        String drawingId = fileModel.getDrawingId();
        storageHelper.removeItem(
                getDb().getDrawCollectionController().getDrawingCollection(), 
                drawingId);
    }
    
	protected IFinderPanel createFinderPanel(){
		
        return new DefaultFinderPanel(
        		  getMView(),
        		  getFinderPanelConfig(),
        		  getDb().getFileCollectionController(), 
        		  getDb().getStorageHelper());
    			
	}
}
