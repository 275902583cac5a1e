/*
 * Builds an HTML page whose script, run on load, draws the paint model's strokes with an
 * XPDF.PDFWriter and passes the resulting string to java.setResult. createPdfContent resets
 * cancellation, wraps the script from createJsCode in the page skeleton and hands the HTML to the
 * IExportManagerListener. createJsCode computes a scale and shift that center the drawing's
 * bounding box on the page, then writes the background, the strokes and an optional watermark
 * asset. Progress goes to the registered observers. pleaseStop is polled once per stroke, so after
 * a cancel the remaining strokes are left out of the page.
 */
package com.galvivel.app.draw.x;

import android.content.Context;
import android.content.res.AssetManager;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.app.d.ILineStroke;
import com.galvivel.lib.awt.app.d.PaintModel;
import com.galvivel.lib.awt.app.d.PaintModelUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class WvPdfBuilder extends AbstractPdfBuilder {

	/**
	 * Appended after each asset line, because readLine strips the line breaks.
	 */
	private static String BR = System.getProperty("line.separator");

	/**
	 * Set by pleaseStop and cleared at the start of each createPdfContent. drawDrawing checks it
	 * before each stroke.
	 */
	private boolean pleaseStop;

	/**
	 * Forwards the PDF string that the script passes to setResult on to the wrapped
	 * IPdfBuilderListener.
	 */
	class MyObject {
		IPdfBuilderListener l;

		MyObject(IPdfBuilderListener l) {
			this.l = l;
		}

		/**
		 * do not remove, this method is used in JS code
		 * 
		 * @param pdfcontent
		 */
		public void setResult(String pdfcontent) {
			l.result(pdfcontent);
		}
	}

	/**
	 * An observer receives progress until it is removed.
	 */
	private List<PdfBuilderObserver> observerList = new ArrayList<PdfBuilderObserver>();

	@Override
	public void addObserver(PdfBuilderObserver ob) {
		observerList.add(ob);
	}

	@Override
	public void removeObserver(PdfBuilderObserver ob) {
		observerList.remove(ob);
	}

	/**
	 * Last reported percentage. createJsCode sets it to 0 and then 10, and drawDrawing spreads the
	 * rest over the strokes.
	 */
	private int currentPercent;

	/**
	 * from 0 to 100
	 * 
	 * @param percent
	 */
	private void progress(int percent) {
		for (PdfBuilderObserver ob : observerList) {
			ob.progress(percent);
		}
	}

	private void progress() {
		progress(currentPercent);
	}

	private Context ctx;

	private String waterMarkCode;

	WvPdfBuilder(Context ctx, IExportManagerListener l) {
		this.ctx = ctx;
		this.l = l;
	}

	private IExportManagerListener l;

	public final void pleaseStop() {
		pleaseStop = true;
	}

	@Override
	public final boolean isCanceled() {
		return pleaseStop;
	}

	/**
	 * Any exception is printed and makes this return null, so callers may get null instead of
	 * text.
	 */
	private static String readAsset(Context ctx, String filename) {
		AssetManager as = ctx.getResources().getAssets();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					as.open(filename)));

			StringBuffer sb = new StringBuffer();
			for (;;) {
				String line = br.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
				sb.append(BR);
			}
			br.close();
			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static String readWaterMarkCode(Context ctx) {
		return readAsset(ctx, "urlwatermark.js");
	}

	private String getWaterMarkCode() {
		// The asset is loaded once and cached. A null from a failed read is not cached, so the
		// read is retried on the next call.
		if (waterMarkCode == null) {
			waterMarkCode = readWaterMarkCode(ctx);
		}
		return waterMarkCode;
	}

	/**
	 * A missing paper size or paint model is only printed, and in that case no HTML reaches the
	 * listener. Each build starts uncancelled.
	 */
	@Override
	public void createPdfContent() {
		pleaseStop = false;
		try {
			__createPdfContent();
		} catch (JsCodeException ex) {
			ex.printStackTrace();
		}
	}

	private void __createPdfContent() throws JsCodeException {

		final XStringBuffer sb = XStringBuffer.newInstance(ctx);
		sb.append("<!DOCTYPE html>");
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<script type='text/javascript' src='xpdf.js'></script>");
		sb.append("<script type='text/javascript'>");

		sb.append("var process1 = function(){");
		// The returned string is ignored; only what createJsCode appends to sb counts. If it
		// returns early, nothing is appended and process1 returns undefined.
		createJsCode(sb);
		sb.append("};");
		// process wraps process1 so that the returned PDF string reaches java.setResult when the
		// body's onLoad fires.
		sb.append("var process = function(){ java.setResult(process1()); };");

		sb.append("</script>");
		sb.append("</head>");

		sb.append("<body onLoad='process();'>");
		sb.append("</body>");
		sb.append("</html>");

		final String html = sb.toString();

		l.resultHtml(html);
	}

	private String createJsCode(final XStringBuffer sb) throws JsCodeException {
		// getPaperSize never returns null, so in practice only a null paint model raises
		// JsCodeException.
		final MDimension paperSize = getPaperSize();
		final PaintModel paintModel = getPaintModel();
		if (paperSize == null || paintModel == null) {
			throw new JsCodeException();
		}

		currentPercent = 0;
		progress();

		final float width = paperSize.width;
		final float height = paperSize.height;
		// A non-positive paper size ends the build quietly without writing any script.
		if (width <= 0 || height <= 0) {
			return null;
		}
		MPoint leftTop = PaintModelUtils.getLeftTopPoint(paintModel);
		MPoint rightBottom = PaintModelUtils.getRightBottomPoint(paintModel);
		if (leftTop == null || rightBottom == null) {
			return null;
		}
		// abs keeps the box size positive whichever corner lies further along an axis.
		float mirrorWidth = Math.abs(rightBottom.x - leftTop.x);
		float mirrorHeight = Math.abs(rightBottom.y - leftTop.y);

		// Fits the drawing's bounding box into the page with a 10% margin. For example, a 400 x
		// 200 box on 842 x 595 gives min(2.105, 2.975) x 0.9 ≈ 1.89. If only one side is zero, its
		// ratio is infinite and the other side decides; a single point keeps scale 1.
		float scale = Math.min(width / mirrorWidth, height / mirrorHeight)
				* 0.9f;
		if (Float.isInfinite(scale)) {
			scale = 1f;
		}

		float left = leftTop.x;
		float top = leftTop.y;
		float right = rightBottom.x;
		float bottom = rightBottom.y;

		// The padding, in drawing units, centers the box on the page. For a 400 x 200 box at scale
		// 1.8945 on 842 x 595: left is (444.4 - 400) / 2 ≈ 22.2 and top is (314.1 - 200) / 2 ≈
		// 57.0.
		final float paddingLeft = (paperSize.width / scale - (right - left)) / 2;
		final float paddingTop = (paperSize.height / scale - (bottom - top)) / 2;

		// fixX and fixY subtract this shift from every point, which places the box's left-top
		// corner at (paddingLeft, paddingTop).
		final XShift translate = new XShift(left - paddingLeft, top
				- paddingTop);
		final XMatrix matrix = new XMatrix(scale, translate);

		// The page size given to PDFWriter is truncated to whole points.
		sb.append("var mPDFWriter = new XPDF.PDFWriter(" + (int) paperSize.width
				+ "," + (int) paperSize.height + ");");

		// Sets black as the default stroke color and round line caps (1 J) before the transformed
		// group begins.
		sb.append("mPDFWriter.addRawContent('0 0 0 RG\\n');");
		sb.append("mPDFWriter.addRawContent('1 J\\n');");

		sb.append("mPDFWriter.addRawContent('q\\n');");
		// scale the drawing and flip the y axis so that the origin is at the top left
		String pdfcmd = "" + scale + " 0 0 -" + scale + " 0 "
				+ paperSize.height + " cm\\n";
		// With scale 1.8945 and height 595 the command is "1.8945 0 0 -1.8945 0 595 cm", so
		// drawing y = 0 maps to page y = 595.
		sb.append("mPDFWriter.addRawContent('" + pdfcmd + "');");

		currentPercent += 10;
		progress();

		// The background comes before the strokes so the strokes paint over it. Both run inside
		// the scaled q...Q block.
		drawBackground(sb, matrix, getDrawPanelBackgroundColor(), paperSize);
		drawDrawing(sb, matrix, paintModel);

		sb.append("mPDFWriter.addRawContent('Q\\n');");

		// The watermark script is appended after Q, outside the drawing transform, and before the
		// return that serializes the PDF.
		if (isPrintWatermark()) {
			sb.append(getWaterMarkCode());
		}
		sb.append("return mPDFWriter.asString();");

		return sb.toString();
	}

	/**
	 * Only shifts the coordinate; scaling is left to the cm operator.
	 */
	private static float fixX(float value, XMatrix matrix) {
		return value - matrix.translate.x;
	}

	private static float fixY(float value, XMatrix matrix) {
		return value - matrix.translate.y;
	}

	private void drawDrawing(XStringBuffer sb, XMatrix matrix,
			PaintModel paintModel) {
		drawDrawing(sb, matrix, paintModel.getLineStrokeList());
	}

	private void drawDrawing(XStringBuffer sb, XMatrix matrix,
			List<ILineStroke> lineStrokeList) {
		int len = 0;
		MPoint centerPt;
		float mStartPercent;
		float step;

		centerPt = new MPoint(0, 0);
		len = lineStrokeList.size();
		mStartPercent = currentPercent;
		// The remaining percentage is split evenly. Starting from 10 with 6 strokes, the step is
		// 15, so progress reads 10, 25, ..., 85. An empty list divides by zero in float math,
		// which gives infinity, but then the loop never runs.
		step = (100 - mStartPercent) / len;
		for (int j = 0; j < len; j++) {
			currentPercent = (int) (mStartPercent + step * j);
			progress();

			if (pleaseStop) {
				break;
			}

			ILineStroke stroke = lineStrokeList.get(j);
			List<MPoint> ptList = stroke.getPointList();
			// Strokes with zero or one point are skipped and draw nothing.
			if (ptList.size() <= 1) {
				continue;
			}
			// Each stroke gets its own q/Q, so its width and color do not carry over to the next
			// stroke.
			sb.append("mPDFWriter.addRawContent('q\\n');");

			float strokeWidth = stroke.getWidth();

			sb.append("mPDFWriter.addRawContent('" + strokeWidth
					+ " w\\n');");

			XColor drawingColor = ColorUtils.toColor(stroke.getColor());

			sb.append("mPDFWriter.addRawContent('"
					+ drawingColor.toRawPdfExpression() + " RG\\n');");

			if (ptList.size() == 2) {
				MPoint firstPt = ptList.get(0);
				sb.append("mPDFWriter.moveTo(" + fixX(firstPt.x + centerPt.x, matrix)
						+ "," + fixY(firstPt.y + centerPt.y, matrix) + " );");
				MPoint secondPt = ptList.get(1);
				sb.append("mPDFWriter.lineTo("
						+ fixX(secondPt.x + centerPt.x, matrix) + ","
						+ fixY(secondPt.y + centerPt.y, matrix) + " );");
			}

			if (ptList.size() > 2) {
				MPoint firstPt = ptList.get(0);
				sb.append("mPDFWriter.moveTo( " + fixX(firstPt.x + centerPt.x, matrix)
						+ "," + fixY(firstPt.y + centerPt.y, matrix) + " );");

				// Each interior point is a control point, and the curve ends at the midpoint to
				// the next point. For p0..p3 this gives moveTo p0, a curve via p1 to mid(p1, p2),
				// then a final curve via p2 to p3. With 3 points this loop is skipped and a single
				// curve goes via p1 to p2.
				for (int i = 1; i < ptList.size() - 2; i++) {
					MPoint pt0 = ptList.get(i);
					MPoint pt1 = ptList.get(i + 1);
					float xc = (pt0.x + pt1.x) / 2f;
					float yc = (pt0.y + pt1.y) / 2f;
					float x1 = fixX(pt0.x + centerPt.x, matrix);
					float y1 = fixY(pt0.y + centerPt.y, matrix);
					float x2 = fixX(xc + centerPt.x, matrix);
					float y2 = fixY(yc + centerPt.y, matrix);
					sb.append("mPDFWriter.quadraticCurveTo(" + x1 + "," + y1
							+ "," + x2 + "," + y2 + ");");
				}
				MPoint pt0 = ptList.get(ptList.size() - 2);
				MPoint pt1 = ptList.get(ptList.size() - 1);
				float x1 = fixX(pt0.x + centerPt.x, matrix);
				float y1 = fixY(pt0.y + centerPt.y, matrix);
				float x2 = fixX(pt1.x + centerPt.x, matrix);
				float y2 = fixY(pt1.y + centerPt.y, matrix);

				sb.append("mPDFWriter.quadraticCurveTo(" + x1 + "," + y1 + ","
						+ x2 + "," + y2 + ");");
			}
			sb.append("mPDFWriter.closeAsStroke();");
			sb.append("mPDFWriter.addRawContent('Q\\n');");
		}
	}

	/**
	 * Signals that createJsCode found no paper size or paint model.
	 */
	static class JsCodeException extends Exception {
	}

	protected abstract int getDrawPanelBackgroundColor();

}
