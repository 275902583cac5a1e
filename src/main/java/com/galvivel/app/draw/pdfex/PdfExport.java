/*
 * Runs one PDF export for an AbstractPdfExportActivity and closes that activity with the outcome.
 * process stores the activity, handler and WebView, shows a fresh progress dialog, creates the
 * output file and starts a worker thread. The worker has a WvExportManager build the content and
 * update the dialog. The observer passed to the worker later dismisses the dialog, sets the
 * activity's result and finishes it. Cancelling the dialog also finishes the activity.
 */
package com.galvivel.app.draw.pdfex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.webkit.WebView;

import com.galvivel.app.draw.Config;
import com.galvivel.app.draw.R;
import com.galvivel.app.draw.view.AbstractPdfExportActivity;
import com.galvivel.app.draw.x.ExportManagerObserver;
import com.galvivel.app.draw.x.WvExportManager;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.app.u.ExtraStorageUtils;

import java.io.File;

public class PdfExport implements IPdfExport {

    private Handler handler;

    private WebView webView;

    private ProgressDialog progressDialogForPdfExport;

    private AbstractPdfExportActivity activity;

    /**
     * Null means the colour is not set, and the getter then substitutes white.
     */
    private Integer drawPanelBackgroundColor;

    @Override
    public Integer getDrawPanelBackgroundColor() {
        if (drawPanelBackgroundColor == null) {
            drawPanelBackgroundColor = Color.WHITE;
        }
        return drawPanelBackgroundColor;
    }

    @Override
    public void setDrawPanelBackgroundColor(Integer drawPanelBackgroundColor) {
        this.drawPanelBackgroundColor = drawPanelBackgroundColor;
    }

    @Override
    public void restoreState(Activity activity) {

    }

    @Override
    public void saveState(Activity activity) {

    }

    private Activity getActivity() {
        return this.activity;
    }

    /**
     * Asks the activity whether the export should print a watermark.
     */
    private boolean isPrintWatermark() {
        return this.activity.isPrintWatermark();
    }

    @Override
    public final void process(AbstractPdfExportActivity activity,
            Handler handler, WebView webView) {
        // These fields must be set before PdfExportThread is built. Its constructor hands webView
        // and handler to the listener, and the dialog is built against the stored activity.
        this.activity = activity;
        this.handler = handler;
        this.webView = webView;

        // Passing true drops any dialog from an earlier call, so the new one is built for the
        // activity just stored. A maximum of 100 makes progress reports read as percentages.
        ProgressDialog v = getProgressDialogForPdfExport(true);
        v.setMax(100);
        v.setProgress(0);
        v.show();

        ExtraStorageUtils utils = new ExtraStorageUtils() {

            @Override
            protected String getMyFolderName() {
                return Config.MY_FOLDER_NAME;
            }
        };

        // The file may be null, in which case the worker reports failure without exporting.
        File exportPdfFile = utils.createExportPdfFile();

        PdfExportThread th = new PdfExportThread(activity.getPaintModel(),
                exportPdfFile, new PdfExportThreadObserver() {

                    @Override
                    public void done(boolean finish, File exportPdfFile) {
                        getProgressDialogForPdfExport().dismiss();
                        Intent i = getActivity().getIntent();
                        if (exportPdfFile != null) {
                            i.putExtra("pdfFilePath", exportPdfFile.getAbsolutePath());
                        }
                        if (finish) {
                            getActivity().setResult(Activity.RESULT_OK, i);
                        } else {
                            getActivity().setResult(Activity.RESULT_CANCELED);
                        }
                        getActivity().finish();
                    }
                });

        // スレッド処理
        new Thread(th).start();
    }

    /**
     * Returns the current dialog and creates one only if none exists.
     */
    protected final ProgressDialog getProgressDialogForPdfExport() {
        return getProgressDialogForPdfExport(false);
    }

    protected final ProgressDialog getProgressDialogForPdfExport(
            boolean reCreate) {
        if (reCreate) {
            progressDialogForPdfExport = null;
        }
        if (progressDialogForPdfExport == null) {
            progressDialogForPdfExport = new ProgressDialog(getActivity());
            progressDialogForPdfExport
                    .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialogForPdfExport
                    .setMessage(getActivity()
                            .getResources().getText(
                                    R.string.processing_please_wait));
            // Cancelling, for example with the back key, only finishes the activity.
            progressDialogForPdfExport.setCancelable(true);
            progressDialogForPdfExport
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            getActivity().finish();
                        }
                    });
        }
        return progressDialogForPdfExport;
    }

    /**
     * Worker run on a plain Thread, off the UI thread. Its listener is built in the constructor on
     * the calling thread, so the WebView setup is done before the thread starts.
     */
    class PdfExportThread implements Runnable {

        private PaintModel paintModel;

        private MyExportManagerListenerImpl eml;

        PdfExportThread(PaintModel paintModel, File exportPdfFile,
                PdfExportThreadObserver ob) {
            this.paintModel = paintModel;
            eml = new MyExportManagerListenerImpl(exportPdfFile, ob, webView,
                    handler);
        }

        @Override
        public void run() {
            // Both guards report failure through resultHtml(null), which calls the observer's
            // done(false) directly.
            if (paintModel == null) {
                eml.resultHtml(null);

            } else if (eml.getExportPdfFile() == null) {
                eml.resultHtml(null);

            } else {
                // Overrides the background colour hook so the export uses this exporter's colour,
                // which is white unless set.
                WvExportManager exportManager = new WvExportManager(
                        getActivity(), eml) {

                    @Override
                    protected int getDrawPanelBackgroundColor() {
                        return PdfExport.this.getDrawPanelBackgroundColor();
                    }
                };
                exportManager.toPdfContent(isPrintWatermark(), paintModel,
                        new ExportManagerObserver() {

                            // Each progress callback sets the dialog's progress value directly.
                            @Override
                            public void progress(int progress) {
                                getProgressDialogForPdfExport()
                                        .setProgress(progress);
                            }
                        });
            }
        }
    }

}
