package com.galvivel.lib.awt.plus.u;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.galvivel.lib.awt.MDimension;
import com.galvivel.lib.awt.MPadding;

/**
 * Helpers that fit a square content area inside a padded rect and center it in that rect.
 */
public class ButtonUtils {

    public static Path applyMatrix(final Path path, final Matrix matrix) {
        // Transforms the given path in place and returns that same instance, not a copy.
        path.transform(matrix);
        return path;
    }

    /**
     * Translation that moves content drawn at the origin to its centered spot in baseRect.
     * Example: baseRect 0,0,100,60 with padding 10 on each side gives a 40x40 square and a shift
     * of (30, 10).
     */
    public static Matrix calcMatrix(
            final RectF baseRect, final MPadding padding) {
        final MDimension size = calcButtonContentSize(baseRect, padding);
        final float w = size.width;
        final float h = size.height;
        final Matrix matrix = new Matrix();
        // Centering uses the full baseRect, not the padded one, so uneven padding does not move
        // the square.
        final float diffX =
                ((baseRect.right - baseRect.left) - w) / 2.0f;
        final float diffY =
                ((baseRect.bottom - baseRect.top) - h) / 2.0f;
        matrix.postTranslate(baseRect.left + diffX, baseRect.top + diffY);
        return matrix;
    }

    /**
     * calculate actual size of button content area within given rect area and
     * padding area.
     *
     * @param baseRect area
     * @param padding  margin to baseRect.
     * @return actual size
     */
    public static MDimension calcButtonContentSize(
            final RectF baseRect, final MPadding padding) {
        final RectF rectF = fix(baseRect, padding);
        float w = rectF.right - rectF.left;
        float h = rectF.bottom - rectF.top;
        // The shorter side wins, which makes the area square.
        if (w > h) {
            w = h;
        } else if (h > w) {
            h = w;
        }
        return new MDimension(w, h);
    }

    /**
     * calculate actual RectF of button content area within given rect area and
     * padding area.
     *
     * @param baseRect area
     * @param padding  margin to baseRect.
     * @return actual RectF, centered in baseRect
     */
    public static RectF calcButtonContentRectF(
            final RectF baseRect, final MPadding padding) {
        final RectF rectF = fix(baseRect, padding);
        float w = rectF.right - rectF.left;
        float h = rectF.bottom - rectF.top;
        if (w > h) {
            w = h;
        } else if (h > w) {
            h = w;
        }

        final float diffX =
                ((baseRect.right - baseRect.left) - w) / 2.0f;
        final float diffY =
                ((baseRect.bottom - baseRect.top) - h) / 2.0f;

        final float left = baseRect.left + diffX;
        final float right = left + w;
        final float top = baseRect.top + diffY;
        final float bottom = top + h;

        return new RectF(left, top, right, bottom);
    }

    /**
     * Shrinks rect by the padding on each side. Padding larger than the rect gives a negative
     * width or height.
     */
    protected static RectF fix(final RectF rect, final MPadding padding) {
        final float left = rect.left + padding.left;
        final float top = rect.top + padding.top;
        final float right = rect.right - padding.right;
        final float bottom = rect.bottom - padding.bottom;
        return new RectF(left, top, right, bottom);
    }
}
