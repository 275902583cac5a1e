/*
 * Keeps the finder's settings model for the activity: loaded lazily from the config collection,
 * its matrix size pushed to the finder panel on each resume, saved on each pause, and the panel
 * shut down on destroy.
 */
package com.galvivel.app.draw;

import com.galvivel.app.draw.model.FinderMatrix;
import com.galvivel.app.draw.model.FinderModel;
import com.galvivel.app.draw.view.AbstractFinderActivity;

public abstract class BaseFinderActivity extends AbstractFinderActivity {

	private FinderModel finderModel;
	
	@Override
	protected final FinderModel getFinderModel() {
		if ( this.finderModel == null ){
			this.finderModel = getDb().getConfigCollectionController().loadFinderModel();
		}
		return finderModel;
	}
	
	
	@Override
	protected final void onResume() {
        super.onResume();
        restoreState();
	}
	
    private void restoreState(){
		FinderMatrix matrix = getFinderModel().getFinderMatrix();
		// The panel receives only the column and row counts, not the matrix object.
		getFinderPanelController().getFinderPanel().setMatrix(matrix.getColumnCount(), matrix.getRowCount());    	
    }
	
	@Override
	protected final void onPause() {
        super.onPause();
        saveState();
	}
	
    private void saveState(){
    	getDb().getConfigCollectionController().saveFinderModel(getFinderModel());
    }


	@Override
	protected final void onDestroy(){
	    super.onDestroy();
	    getFinderPanelController().getFinderPanel().shutdownNow();
	}
	

}
