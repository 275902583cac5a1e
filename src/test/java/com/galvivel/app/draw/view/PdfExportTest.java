/*
 * Runs PDF export end to end in Robolectric. A new file is opened from the finder, a stroke is
 * drawn in the default colour and another in red, and the drawing screen's export item yields the
 * intent that PdfExportActivity runs with until it finishes. The written PDF is parsed with PDFBox
 * for page count, page size, stroke colours, curve segments and the watermark text. One test
 * drives WvExportManager directly: after a stop request, a later build still produces a whole
 * page, and an earlier observer hears nothing more. The last two tests cover an unknown drawing id
 * and unmounted storage.
 */
package com.galvivel.app.draw.view;

import static com.galvivel.app.draw.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;

import com.galvivel.app.draw.R;
import com.galvivel.app.draw.free.DrawingActivity;
import com.galvivel.app.draw.free.MainActivity;
import com.galvivel.app.draw.free.PdfExportActivity;
import com.galvivel.app.draw.x.ExportManagerObserver;
import com.galvivel.app.draw.x.WvExportManager;
import com.galvivel.lib.awt.app.d.LineStroke;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.MContainer;
import com.galvivel.lib.awt.MView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF export, from the drawing screen as the user runs it: the page script really writes the PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfExportTest {

    /**
     * Set by drawTwoColours so a test can hand the export result back to the drawing screen.
     */
    private ActivityController<DrawingActivity> drawing;

    /** A new file opened from the finder, with a black and a red stroke. */
    private Intent drawTwoColours() {
        // The finder is built only to create the file; tapping its add cell starts the drawing
        // screen with the intent read next.
        ActivityController<MainActivity> finder = Robolectric.buildActivity(MainActivity.class).setup();
        MView finderView = findMView(finder.get().getWindow().getDecorView());
        tap(finderView, ((MContainer) finder.get().getFinderPanelController().getFinderPanel())
                .getComponentList().get(0));
        Intent intent = shadowOf(finder.get()).getNextStartedActivity();
        drawing = Robolectric.buildActivity(DrawingActivity.class, intent).setup();
        MView view = findMView(drawing.get().getWindow().getDecorView());
        stroke(view, 50, 50, 100, 80, 150, 60, 200, 100);
        drawing.get().getDrawPanel().setPenColor(Color.RED);
        stroke(view, 60, 200, 160, 220);
        // The export item starts PdfExportActivity for a result; only its intent is returned, so
        // each test runs the export itself.
        select(drawing.get(), menu(drawing.get()), R.string.menu_editor_export_as_pdf_label);
        return shadowOf(drawing.get()).getNextStartedActivityForResult().intent;
    }

    private static PdfExportActivity export(Intent intent) {
        PdfExportActivity export = Robolectric.buildActivity(PdfExportActivity.class, intent).setup().get();
        // Waits until the activity has called finish, by which point its result code and intent
        // are set.
        settleUntil(export::isFinishing);
        return export;
    }

    private static File pdfDir() {
        return new File(Environment.getExternalStorageDirectory(), "mindboard-draw/pdf");
    }

    @Test
    public void exportWritesOnePagePdfOfTheStrokesWithWatermark() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = drawTwoColours();
        PdfExportActivity export = export(intent);

        assertTrue(export.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(export).getResultCode());
        String path = shadowOf(export).getResultIntent().getStringExtra("pdfFilePath");
        assertEquals(pdfDir(), new File(path).getParentFile());
        try (PDDocument pdf = Loader.loadPDF(new File(path))) {
            assertEquals(1, pdf.getNumberOfPages());
            PDPage page = pdf.getPage(0);
            // 842 wide by 595 high in PDF points: a landscape page.
            assertEquals(842f, page.getMediaBox().getWidth(), 0.01f);
            assertEquals(595f, page.getMediaBox().getHeight(), 0.01f);
            List<String> strokeColours = new ArrayList<String>();
            List<Object> tokens = new PDFStreamParser(page).parse();
            int curves = 0;
            for (int i = 0; i < tokens.size(); i++) {
                Object t = tokens.get(i);
                // In a PDF content stream, RG sets the stroking RGB colour from the three operands
                // just before it, so tokens.subList(i - 3, i) captures them, red being [1.0, 0.0,
                // 0.0]; c appends a cubic curve segment.
                if (t instanceof Operator && ((Operator) t).getName().equals("RG")) {
                    strokeColours.add(tokens.subList(i - 3, i).toString());
                }
                if (t instanceof Operator && ((Operator) t).getName().equals("c")) {
                    curves++;
                }
            }
            // Three stroking colours in order: integer zeros, float zeros, then red.
            assertEquals("[[COSInt{0}, COSInt{0}, COSInt{0}], [COSFloat{0.0}, COSFloat{0.0}, COSFloat{0.0}], "
                    + "[COSFloat{1.0}, COSFloat{0.0}, COSFloat{0.0}]]", strokeColours.toString());
            assertTrue(curves >= 2);
            assertTrue(new PDFTextStripper().getText(pdf).contains("Free edition"));
        }

        // Passing the export's result back to the drawing screen must show a toast naming the
        // written path.
        shadowOf(drawing.get()).receiveResult(intent, Activity.RESULT_OK, shadowOf(export).getResultIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(path));
    }

    /**
     * Built on the application context, with the background colour fixed to white so no draw panel
     * is needed; the generated page content is captured through pages::add. pleaseStop comes
     * before the first build. The second build's page still contains "closeAsStroke", and the
     * first observer's count does not move during the second build.
     */
    @Test
    public void aCancelledBuildLeavesTheNextWholeAndItsObserverGoes() {
        List<String> pages = new ArrayList<String>();
        WvExportManager manager = new WvExportManager(RuntimeEnvironment.getApplication(), pages::add) {
            @Override
            protected int getDrawPanelBackgroundColor() {
                return Color.WHITE;
            }
        };
        PaintModel model = new PaintModel();
        LineStroke s = new LineStroke(Color.BLACK, 3f);
        s.addPoint(10, 10);
        s.addPoint(50, 40);
        model.add(s);
        // One-element array so the anonymous observer can count.
        int[] firstSeen = {0};
        manager.pleaseStop();
        manager.toPdfContent(false, model, new ExportManagerObserver() {
            @Override
            public void progress(int percent) {
                firstSeen[0]++;
            }
        });
        int seen = firstSeen[0];
        manager.toPdfContent(false, model, new ExportManagerObserver() {
            @Override
            public void progress(int percent) {
            }
        });
        assertTrue(pages.get(1).contains("closeAsStroke"));
        assertEquals(seen, firstSeen[0]);
    }

    /**
     * No drawing is stored under this id: the screen finishes and the pdf directory is left
     * missing or empty.
     */
    @Test
    public void unknownDrawingEndsTheScreenWithNoFile() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("drawingId", "no-such-drawing");
        PdfExportActivity export = export(intent);
        assertTrue(export.isFinishing());
        assertFalse(pdfDir().exists() && pdfDir().list().length > 0);
    }

    /**
     * External storage is never marked mounted here, so the export finishes with RESULT_CANCELED.
     */
    @Test
    public void removedStorageEndsTheExportCanceled() {
        PdfExportActivity export = export(drawTwoColours());
        assertTrue(export.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(export).getResultCode());
    }
}
