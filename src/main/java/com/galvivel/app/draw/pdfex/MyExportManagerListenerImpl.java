/*
 * Bridges HTML from an export manager into a WebView and back to a file. resultHtml posts the HTML
 * to the handler's thread, where it is loaded into the WebView. The page's script then calls
 * java.setResult with the PDF data, which is written to the export file and reported to the
 * observer as success or failure.
 */
package com.galvivel.app.draw.pdfex;

import android.os.Handler;
import android.webkit.WebView;

import com.galvivel.app.draw.x.IExportManagerListener;
import com.galvivel.app.draw.x.IPdfBuilderListener;

import java.io.File;
import java.io.FileOutputStream;

class MyExportManagerListenerImpl implements IExportManagerListener {

	private File exportPdfFile;

	public final File getExportPdfFile() {
		return exportPdfFile;
	}

	private PdfExportThreadObserver ob;

	private WebView webView;

	private Handler handler;

	MyExportManagerListenerImpl(File exportPdfFile,
			PdfExportThreadObserver ob, WebView webView, Handler handler) {
		this.exportPdfFile = exportPdfFile;
		this.ob = ob;
		this.webView = webView;
		this.handler = handler;

		// A null string, or any exception while writing, reports failure with the same file.
		IPdfBuilderListener listener = new IPdfBuilderListener() {

			@Override
			public void result(String s) {
				if (s != null) {
					try {
						FileOutputStream fos = new FileOutputStream(
								MyExportManagerListenerImpl.this.exportPdfFile);
						// ISO-8859-1 maps each char from 0 to 255 to one byte, so a string holding
						// one char per PDF byte is written back unchanged.
						String encoding = "ISO-8859-1";
						try {
							fos.write(s.getBytes(encoding));
						} finally {
							fos.close();
						}

						MyExportManagerListenerImpl.this.ob.done(true,
								MyExportManagerListenerImpl.this.exportPdfFile);

					} catch (Exception e) {
						MyExportManagerListenerImpl.this.ob.done(false,
								MyExportManagerListenerImpl.this.exportPdfFile);
					}
				} else {
					MyExportManagerListenerImpl.this.ob.done(false,
							MyExportManagerListenerImpl.this.exportPdfFile);
				}
			}
		};
		// This is registered in the constructor, before any page loads, because WebView exposes an
		// added interface only to pages loaded after it.
		this.webView.addJavascriptInterface(new MyObject(listener), "java");
		this.webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void resultHtml(String html) {
		if (html == null) {
			ob.done(false, exportPdfFile);
		} else {
			// The load is posted because the WebView must be driven from the handler's thread,
			// while this method may be called from the export thread.
			handler.post(new MyGuiThread(html));
		}
	}

	class MyGuiThread implements Runnable {
		private String html;

		MyGuiThread(String html) {
			this.html = html;
		}

		@Override
		public void run() {
			String url, mimeType, encoding;
			// The asset base URL lets the page resolve relative references to the app's bundled
			// assets.
			url = "file:///android_asset/";
			mimeType = "text/html";
			encoding = "UTF-8";
			webView.loadDataWithBaseURL(url, html, mimeType, encoding, null);
		}

	}
}
