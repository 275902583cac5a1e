/*
 * Contract for a PDF exporter. process starts an export for an activity, using its Handler and
 * WebView. The drawing panel's background colour can be set and read, and state can be saved to
 * and restored from an activity.
 */
package com.galvivel.app.draw.pdfex;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.galvivel.app.draw.view.AbstractPdfExportActivity;

public interface IPdfExport {

    /**
     * PDFエキスポートを開始します。
     */
    public void process(AbstractPdfExportActivity activity,
            Handler handler, WebView webView);

    /**
     * 状態の復帰
     * @param activity
     */
    public void restoreState(Activity activity);

    /**
     * 状態の保存
     * @param activity
     */
    public void saveState(Activity activity);

    /**
     * ドローパネルの背景色を設定します。
     * @param drawPanelBackgroundColor
     */
    public void setDrawPanelBackgroundColor(Integer drawPanelBackgroundColor);

    /**
     * ドローパネルの背景色を取得します。
     * @return
     */
    public Integer getDrawPanelBackgroundColor();
}
