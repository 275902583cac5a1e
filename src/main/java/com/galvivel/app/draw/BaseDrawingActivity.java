/*
 * Connects a drawing screen to storage: the drawing id comes from the launching intent, the pen
 * models are loaded lazily from the config collection, the drawing is reloaded into the draw panel
 * on each resume, and drawing plus pen settings are saved on each pause.
 */
package com.galvivel.app.draw;

import com.galvivel.app.draw.model.PenColorModel;
import com.galvivel.app.draw.model.PenStrokeWidthModel;
import com.galvivel.app.draw.view.AbstractDrawingActivity;
import com.galvivel.lib.awt.app.d.PaintModel;

public abstract class BaseDrawingActivity extends AbstractDrawingActivity {

	@Override
	protected final String getDrawingId(){
		// Null when the intent has no "drawingId" extra; that value then goes straight to the draw
		// collection's load.
		return getIntent().getStringExtra("drawingId");
	}
		
	private PenStrokeWidthModel penStrokeWidthModel;
	@Override
	protected final PenStrokeWidthModel getPenStrokeWidthModel() {
		// Loaded once and cached, so later edits to this instance are what saveState writes back.
		if (penStrokeWidthModel == null){
		    penStrokeWidthModel = getDb().getConfigCollectionController().loadPenStrokeWidthModel();			
		}
		return penStrokeWidthModel;
	}

	private PenColorModel penColorModel;
	@Override
	protected final PenColorModel getPenColorModel() {
		if (penColorModel == null){
		    penColorModel = getDb().getConfigCollectionController().loadPenColorModel();			
		}
		return penColorModel;
	}
	
	
	@Override
	protected final void onResume() {
        super.onResume();
        restoreState();
	}
	
    private void restoreState(){
    	String drawingId = getDrawingId();
    	PaintModel paintModel = getDb().getDrawCollectionController().load(drawingId);
    	// A null result leaves the panel's current model in place.
    	if ( paintModel != null ){
    	    getDrawPanel().setPaintModel(paintModel);
    	}
    }

	@Override
	protected final void onPause() {
        super.onPause();
        saveState();
	}
	
    /**
     * save the drawing and the pen settings to persistent storage.
     */
    private void saveState(){
    	PaintModel paintModel = getDrawPanel().getPaintModel();
        
        // If a pen model was never requested, its getter loads it from storage here just to save
        // it back.
        getDb().getDrawCollectionController().save(paintModel);
        getDb().getConfigCollectionController().savePenColorModel(getPenColorModel());
        getDb().getConfigCollectionController().savePenStrokeWidthModel(getPenStrokeWidthModel());
    }
	
}
