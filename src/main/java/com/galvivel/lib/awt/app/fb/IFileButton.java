/*
 * Contract that the group and other callers use for a file button: model and bitmap binding,
 * selection with listeners, stroke width, drawing, and geometry accessors.
 */
package com.galvivel.lib.awt.app.fb;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPoint;
import com.galvivel.lib.awt.MRectangle;
import com.galvivel.lib.awt.app.fm.IFileModel;

public interface IFileButton extends IAbstractFileButton{

    void setBitmap(Bitmap bitmap);

    void setSelected(boolean selected);

    /**
     * In FileButton, assigning a different model clears the bitmap, so set the bitmap after the
     * model.
     */
    void setFileModel(IFileModel fileModel);

    void addListener(FileButtonListener listener);

    void removeListener(FileButtonListener listener);

    IFileModel getFileModel();

    MDimension getContentSize();

    void __onDraw(Canvas canvas);

    void setStrokeWidth(int width);

    int getStrokeWidth();

    MRectangle getAbsoluteBounds();

    MPoint getLocation();

    MDimension getSize();

    void setLocation(MPoint location);

    void redraw();

    void setSize(MDimension size);

}
