/*
 * Holds the settings shared by PDF builders: the watermark flag, the paint model and the paper
 * size. It also emits the script that fills the page with a background color. Subclasses read
 * these settings through the getters while they generate script. drawBackground divides the paper
 * size by the matrix scale, so the rectangle covers the whole page once the caller's scaling
 * transform is applied.
 */
package com.galvivel.app.draw.x;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.app.d.PaintModel;

/* package */
abstract class AbstractPdfBuilder implements IPdfBuilder {

	private boolean printWatermark;

	public boolean isPrintWatermark() {
		return printWatermark;
	}

	public void setPrintWatermark(boolean p) {
		printWatermark = p;
	}

	private PaintModel paintModel;

	public final PaintModel getPaintModel() {
		return paintModel;
	}

	@Override
	public final void setPaintModel(PaintModel paintModel) {
		this.paintModel = paintModel;
	}

	private MDimension paperSize;

	public final MDimension getPaperSize() {
		if (paperSize == null) {
			// When no size is set, the default is 842 x 595 points, so this getter never returns
			// null. Setting null brings the default back on the next read.
			paperSize = new MDimension(842f, 595f);
		}

		return paperSize;
	}

	public final void setPaperSize(MDimension paperSize) {
		this.paperSize = paperSize;
	}

	protected void drawBackground(XStringBuffer sb, XMatrix matrix,
			int backgroundColor, MDimension paperSize) {
		XColor background = ColorUtils.toColor(backgroundColor);
		// q and Q save and restore the graphics state, so the rg fill color does not leak into
		// later drawing.
		sb.append("mPDFWriter.addRawContent('q\\n');");
		sb.append("mPDFWriter.addRawContent('" + background.toRawPdfExpression()
				+ " rg\\n');");
		sb.append("mPDFWriter.moveTo( 0,0 );");
		// Dividing by the scale converts page units into drawing units. For example, 842 / 1.8945
		// ≈ 444.4.
		sb.append("mPDFWriter.lineTo( " + paperSize.width / matrix.scale
				+ ",0 );");
		sb.append("mPDFWriter.lineTo( " + paperSize.width / matrix.scale + ","
				+ paperSize.height / matrix.scale + " );");
		sb.append("mPDFWriter.lineTo( 0," + paperSize.height / matrix.scale
				+ " );");
		sb.append("mPDFWriter.lineTo( 0,0 );");
		sb.append("mPDFWriter.closeAsFill();");
		sb.append("mPDFWriter.addRawContent('Q\\n');");
	}

}
