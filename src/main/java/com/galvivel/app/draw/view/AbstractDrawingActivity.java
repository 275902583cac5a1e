/*
 * Builds the drawing screen as a vertical LinearLayout with a fixed-height tool bar above a root
 * panel whose view holds one DrawPanel, and routes the action bar's items to that panel.
 * Subclasses supply the drawing id, the two pen models and the PDF export intent. Each part is
 * created lazily on its first get and kept. onCreate's call to getLinearLayout builds the tool bar
 * first, then the draw panel together with its root panel. The pen models are shared state: the
 * tool bar and both dialogs write them, and applyPenModelsToPanel copies them into the panel after
 * each change, while panel state changes refresh the undo, redo and clear items.
 */
package com.galvivel.app.draw.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.galvivel.app.draw.Config;
import com.galvivel.app.draw.IMbActivity;
import com.galvivel.app.draw.R;
import com.galvivel.app.draw.model.PenColorModel;
import com.galvivel.app.draw.model.PenStrokeWidthModel;
import com.galvivel.app.draw.storage.Db;
import com.galvivel.app.draw.view.b.XColorPanel;
import com.galvivel.lib.awt.MDefaultRootPanel;
import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRootPanel;
import com.galvivel.lib.awt.MView;
import com.galvivel.lib.awt.app.d.DrawPanel;
import com.galvivel.lib.awt.app.d.DrawPanelListener;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.event.MViewListener;

/**
 * Drawing screen (common): the tool bar above one draw panel, and the action bar's menu items.
 */
abstract public class AbstractDrawingActivity extends SherlockActivity implements IMbActivity {

	/**
	 * onActivityResult tells the user the PDF's path only for this request code.
	 */
	public static int REQUEST_CODE_FOR_PDF_EXPORT = 102;

	/**
	 * Converted to pixels in getToolBarHeight; the same height is used for the tool bar row and
	 * the colour dialog's palette.
	 */
	private static final int TOOL_BAR_HEIGHT_DP = 48;

	private LinearLayout linearLayout;
	private MToolBar toolBar;
	private MRootPanel rootPanel;
	private DrawPanel drawPanel;
	/**
	 * Created on the first getDb call and reused after that.
	 */
	private Db db;

	/**
	 * These stay null until onCreateOptionsMenu assigns all of them together;
	 * onOptionsItemSelected matches on these references by identity.
	 */
	private MenuItem penItem;
	private MenuItem eraserItem;
	private MenuItem shiftZoomItem;
	private MenuItem undoItem;
	private MenuItem redoItem;
	private MenuItem clearItem;
	private MenuItem pdfExportItem;
	private MenuItem changePenWidthItem;
	private MenuItem changePenColorItem;

	/**
	 * Used as the PaintModel's id, so strokes are stored under it, and passed to the export screen
	 * as its "drawingId" extra.
	 */
	protected abstract String getDrawingId();

	protected abstract PenStrokeWidthModel getPenStrokeWidthModel();

	protected abstract PenColorModel getPenColorModel();

	/**
	 * The "drawingId" extra is added to this intent by onOptionsItemSelected, so the subclass need
	 * not add it.
	 */
	protected abstract Intent createPdfExportActivityIntent();

	/**
	 * Lazy, so a Db exists only once something needs storage; final so subclasses share this one
	 * instance.
	 */
	protected final Db getDb(){
		if(db == null){
			db = new Db(this);
		}
		return db;
	}

	private MToolBar getToolBar(){
		if(toolBar == null){
			// The tool bar edits the same model objects that the dialogs and applyPenModelsToPanel
			// read.
			toolBar = new MToolBar(this, getPenColorModel(), getPenStrokeWidthModel());
			// Either change re-applies both models, so the panel picks up whatever the tool bar
			// last set.
			toolBar.addListener(new MToolBarListener() {
				@Override
				public void penColorChanged(MToolBar toolBar) {
					applyPenModelsToPanel();
				}

				@Override
				public void penStrokeWidthValueChanged(MToolBar toolBar) {
					applyPenModelsToPanel();
				}
			});
		}
		return toolBar;
	}

	private MRootPanel getRootPanel(){
		if(rootPanel == null){
			MView mView = new MView(this);
			// Software layer on the MView that all the drawing panels paint on.
			DefaultDeviceConfig.setGpuRenderingOff(mView);
			rootPanel = new MDefaultRootPanel(mView);
			// Shown once at creation; later calls return the same shown panel.
			rootPanel.show();
		}
		return rootPanel;
	}

	/**
	 * Built once. It starts with an empty drawing stored under this screen's drawing id, so a new
	 * file's strokes are saved under that id.
	 */
	protected final DrawPanel getDrawPanel(){
		if(drawPanel == null){
			final MRootPanel rootPanel = getRootPanel();
			drawPanel = new DrawPanel(rootPanel.getMView());
			drawPanel.setBackground(Config.DRAWING_PANEL_BACKGROUND_COLOR);
			PaintModel paintModel = new PaintModel();
			// The id is set before any strokes exist, so everything drawn on a new file belongs to
			// this drawing.
			paintModel.setId(getDrawingId());
			drawPanel.setPaintModel(paintModel);
			// Added to the root panel before the size listener is registered, so the first size
			// change already finds it there.
			rootPanel.add(drawPanel);
			// The panel always covers the whole view, as the finder panel does.
			rootPanel.getMView().addListener(new MViewListener() {
				@Override
				public void sizeChanged(View view) {
					// The location is reset to the origin on every resize, together with the new
					// full width and height, and then the panel redraws.
					drawPanel.setLocation(new MPoint());
					drawPanel.setSize(new MDimension(view.getWidth(), view.getHeight()));
					drawPanel.redraw();
				}
			});
			drawPanel.addListener(new DrawPanelListener() {
				@Override
				public void stateChanged(DrawPanel panel) {
					// This can fire before the menu exists; doUpdateMenuItems returns early in
					// that case.
					doUpdateMenuItems();
				}
			});
			// drawPanel is already assigned here, so the getDrawPanel calls inside
			// applyPenModelsToPanel return it rather than building a second one.
			applyPenModelsToPanel();
		}
		return drawPanel;
	}

	/**
	 * Copies both models every time, so a change to either one also re-sends the other's current
	 * value.
	 */
	private void applyPenModelsToPanel(){
		getDrawPanel().setPenColor(getPenColorModel().getSelectedColor());
		getDrawPanel().setPenStrokeWidth(getPenStrokeWidthModel().getPenStrokeWidth());
	}

	/**
	 * The tool bar's height in pixels; the colour dialog's palette is as high.
	 */
	private int getToolBarHeight(){
		// The cast truncates: density 1.5 gives 72 px, density 1.33 gives 63.84, which becomes 63.
		return (int) (TOOL_BAR_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	private LinearLayout getLinearLayout(){
		if(linearLayout == null){
			linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundColor(Color.WHITE);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(getToolBar(), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, getToolBarHeight()));
			// Builds the draw panel, and through it the root panel, before the root panel's view
			// is added below.
			getDrawPanel();
			// Height 0 with weight 1 makes the drawing view take all the height left below the
			// fixed tool bar.
			linearLayout.addView(getRootPanel().getMView(), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		return linearLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// As in the finder, the theme and the action bar come before super.onCreate.
		setTheme(R.style.Theme_Sherlock_Light);

		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		ActionBar abar = getSupportActionBar();
		abar.setDisplayShowTitleEnabled(false);
		abar.setDisplayShowHomeEnabled(false);

		super.onCreate(savedInstanceState);

		// This first getLinearLayout call creates the tool bar, the root panel and the draw panel.
		setContentView(getLinearLayout());

		// Keeps the display on while this layout is shown.
		getLinearLayout().setKeepScreenOn(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The panel is shut down after the superclass has finished its own destroy steps.
		getDrawPanel().shutdown();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// All nine items are stored so that onOptionsItemSelected and doUpdateMenuItems can
		// recognise them.
		penItem				= DrawingMenuFactory.createPenMenuItem(this, menu);
		eraserItem			= DrawingMenuFactory.createEraserMenuItem(this, menu);
		shiftZoomItem		= DrawingMenuFactory.createShiftZoomMenuItem(this, menu);
		undoItem			= DrawingMenuFactory.createUndoMenuItem(this, menu);
		redoItem			= DrawingMenuFactory.createRedoMenuItem(this, menu);
		clearItem			= DrawingMenuFactory.createClearMenuItem(this, menu);
		pdfExportItem		= DrawingMenuFactory.createPdfExportMenuItem(this, menu);
		changePenWidthItem	= DrawingMenuFactory.createChangePenWidthMenuItem(this, menu);
		changePenColorItem	= DrawingMenuFactory.createChangeColorMenuItem(this, menu);

		// Sets the enabled state as soon as the menu appears, before any panel change is reported.
		doUpdateMenuItems();

		return true;
	}

	/**
	 * Undo, redo and clear are enabled only while the panel can act. The panel may report a change
	 * before the menu exists.
	 */
	private void doUpdateMenuItems(){
		// All items are assigned together in onCreateOptionsMenu, so checking only undoItem is
		// enough.
		if(undoItem == null){
			return;
		}
		undoItem.setEnabled(getDrawPanel().isUndoable());
		redoItem.setEnabled(getDrawPanel().isRedoable());
		clearItem.setEnabled(getDrawPanel().isClearable());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items that match no field do nothing, but the refresh below still runs and true is still
		// returned.
		if (penItem == item) {
			getDrawPanel().setMode(DrawPanel.Mode.PEN);
		} else if (eraserItem == item) {
			getDrawPanel().setMode(DrawPanel.Mode.ERASER);
		} else if (shiftZoomItem == item) {
			getDrawPanel().setMode(DrawPanel.Mode.SHIFT_ZOOM);
		} else if (undoItem == item) {
			getDrawPanel().undo();
		} else if (redoItem == item) {
			getDrawPanel().redo();
		} else if (clearItem == item) {
			getDrawPanel().clear();
		} else if (pdfExportItem == item) {
			// Saves the current strokes first, so the export screen finds them when it loads the
			// drawing by id.
			getDb().getDrawCollectionController().save(getDrawPanel().getPaintModel());
			Intent i = createPdfExportActivityIntent();
			i.putExtra("drawingId", getDrawingId());
			startActivityForResult(i, REQUEST_CODE_FOR_PDF_EXPORT);
		} else if (changePenWidthItem == item) {
			showChangePenWidthDialog();
		} else if (changePenColorItem == item) {
			showChangePenColorDialog();
		}
		// Runs after every action, because undo, redo and clear each change what the panel can do
		// next.
		doUpdateMenuItems();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is ignored unless all three checks pass; the path from the "pdfFilePath"
		// extra then goes into the toast text.
		if (REQUEST_CODE_FOR_PDF_EXPORT == requestCode && resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("pdfFilePath");
			Toast.makeText(this, getString(R.string.pdf_exported_msg, path), Toast.LENGTH_LONG).show();
		}
	}

	private void showChangePenWidthDialog(){
		AlertDialog.Builder d = new AlertDialog.Builder(this);

		d.setTitle(R.string.menu_editor_change_pen_width_label);
		// Holds the seek bar's value until OK, so that Cancel changes nothing.
		final PenStrokeWidthModel modelAsTmp = new PenStrokeWidthModel();
		// Starts the copy from the current width, so the seek bar opens at the value now in use.
		modelAsTmp.setPenStrokeWidthModel(getPenStrokeWidthModel());

		SeekBar sbar = new SeekBar(this);
		sbar.setPadding(10, 30, 10, 30);
		// The seek bar runs from 0 to the model's maximum value, and its progress maps straight to
		// the model's value.
		sbar.setMax(modelAsTmp.getMaxValue());
		sbar.setProgress(modelAsTmp.getValue());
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
				// Only the end of a touch writes the model; a setProgress call without a touch
				// stop leaves it unchanged.
				modelAsTmp.setValue(seekBar.getProgress());
			}
		});
		d.setView(sbar);

		d.setPositiveButton(R.string.ok_button_label,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Copies the held value into the shared model, then updates the tool bar's
						// view, then updates the panel.
						getPenStrokeWidthModel().setPenStrokeWidthModel(modelAsTmp);
						getToolBar().applyModelToView();
						applyPenModelsToPanel();
					}
				});
		// A null listener only dismisses the dialog, and the temporary copy is discarded.
		d.setNegativeButton(R.string.cancel_button_label, null);
		d.show();
	}

	private void showChangePenColorDialog(){
		AlertDialog.Builder d = new AlertDialog.Builder(this);

		d.setTitle(R.string.menu_editor_change_pen_color_label);
		// Holds the colour chosen in the dialog until OK, so that Cancel changes nothing.
		final PenColorModel modelAsTmp = new PenColorModel();
		modelAsTmp.setPenColorModel(getPenColorModel());

		// The palette sits on a root panel of its own, as in the tool bar.
		final MRootPanel colorRootPanel = new MDefaultRootPanel(this);
		colorRootPanel.show();
		// Made non-opaque so that the dialog's background shows around the palette.
		colorRootPanel.setOpaque(false);
		final XColorPanel colorPanel = new XColorPanel(colorRootPanel.getMView(), modelAsTmp);
		colorPanel.setLocation(new MPoint(0, 0));
		colorRootPanel.add(colorPanel);
		colorRootPanel.getMView().addListener(new MViewListener() {
			@Override
			public void sizeChanged(View view) {
				// The palette is resized to the view's size on each change, since that size is
				// known only after layout.
				colorPanel.updateView(view.getWidth(), view.getHeight());
			}
		});
		LinearLayout box = new LinearLayout(this);
		box.addView(colorRootPanel.getMView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getToolBarHeight()));
		d.setView(box);

		d.setPositiveButton(R.string.ok_button_label,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the selected colour is copied back on OK; nothing else is read from
						// the temporary model.
						getPenColorModel().setSelectedColor(modelAsTmp.getSelectedColor());
						getToolBar().applyModelToView();
						applyPenModelsToPanel();
					}
				});
		d.setNegativeButton(R.string.cancel_button_label, null);
		d.show();
	}
}
