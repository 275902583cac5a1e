/*
 * Base activity that exports one stored drawing to PDF. onCreate reads the drawing id from the
 * intent extra and loads the paint model, finishing if nothing is found. The content is a
 * full-screen vertical layout holding one web view. The export runs once, on the web view's first
 * size change, using a lazily created exporter set to the drawing panel background colour.
 */
package com.galvivel.app.draw.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galvivel.app.draw.Config;
import com.galvivel.app.draw.Edition;
import com.galvivel.app.draw.IMbActivity;
import com.galvivel.app.draw.pdfex.IPdfExport;
import com.galvivel.app.draw.pdfex.PdfExport;
import com.galvivel.app.draw.storage.Db;
import com.galvivel.lib.awt.app.d.PaintModel;

/**
 * 
 * 
 * PDFエクスポートアクティビティ(共通)
 *
 *
 */
abstract public class AbstractPdfExportActivity extends Activity implements IMbActivity {
	private PaintModel paintModel;
	private IPdfExport pdfExport;
	private LinearLayout linearLayout;
	private MWebView webView;
	private Db db;
	/**
	 * A watermark is printed for every edition except Pro.
	 */
	public final boolean isPrintWatermark(){
		return getEdition() != Edition.Pro;
	}
	
	protected final Db getDb(){
		if(db == null){
			db = new Db(this);
		}
		return db;		
	}
	
	private String getDrawingId(){
		return getIntent().getStringExtra("drawingId");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and features are set here, before setContentView.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getLinearLayout());

		String drawingId = getDrawingId(); 		
		// If nothing loads, the activity finishes and paintModel stays null, which the web view
		// checks before exporting.
		PaintModel paintModel = getDb().getDrawCollectionController().load(drawingId);
		if(paintModel != null){
			this.paintModel = paintModel;
		}else{
			finish();
		}		
	}
	
	public PaintModel getPaintModel() {
		return paintModel;
	}
	
	public final IPdfExport getPdfExport(){
		if(pdfExport == null){
			pdfExport = new PdfExport();
			pdfExport.setDrawPanelBackgroundColor(Config.DRAWING_PANEL_BACKGROUND_COLOR);
		}
		return pdfExport;
	}
	
	private MWebView getWebView(){
		if(webView == null){
			webView = new MWebView(this); 
		}
		return webView;
	}
	
	public final LinearLayout getLinearLayout(){
		if(linearLayout == null){
			linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundColor(Color.WHITE);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(getWebView());
		}
		return linearLayout;
	}
	
	
	/**
	 * webView<br>
	 * PDF export starts on the first size change.
	 */
	class MWebView extends WebView{
		private boolean firstTime = true;
		MWebView(Context ctx) {
			super(ctx);
		}

		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
			
		}
		
		@Override
		protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			
			// Clearing the flag keeps later resizes from starting another export; the view's own
			// handler and the web view are passed to the exporter.
			if( firstTime ){
				firstTime = false;
				if(getPaintModel() != null){
						
					getPdfExport().process(
							AbstractPdfExportActivity.this,
							getHandler(),
							getWebView());
				}				
			}
		}
	}
}
