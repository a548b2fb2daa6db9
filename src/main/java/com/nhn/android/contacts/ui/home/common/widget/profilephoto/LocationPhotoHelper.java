/*
 * Draws a square location badge. A background drawable is stretched over the whole bitmap, then a
 * distance value and its unit are drawn below it as two horizontally centered lines of text. Every
 * position and text size is a dp constant multiplied by the display density, so the badge keeps
 * its proportions at any pixel size.
 */
package com.nhn.android.contacts.ui.home.common.widget.profilephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.nhn.android.ncscontacts.R;

public class LocationPhotoHelper {
    /**
     * Vertical offsets in dp from the top of the bitmap. The distance line sits above the unit
     * line.
     */
    private static final int DISTANCE_POSITION = 19;
    private static final int UNIT_POSITION = 38;
    private static final int DISTANCE_TEXT_SIZE = 21;
    private static final int UNIT_TEXT_SIZE = 13;

    /**
     * size is in dp; it is scaled by the display density, so at a 1.5 density a 48 dp bitmap
     * comes out 72 px.
     */
    public static Bitmap makeBitmapWithText(Context context, int size, String distance, String unit) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.round(size * density);
        int height = Math.round(size * density);
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        // bg
        Drawable drawable = context.getResources().getDrawable(R.drawable.search_distance);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        // text
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // With CENTER alignment, drawing at half the width centers each line horizontally.
        int xPosition = width / 2;

        // distance
        textPaint.setTextSize(DISTANCE_TEXT_SIZE * density);
        textPaint.setColor(context.getResources().getColor(R.color.location_distance_value));
        // ascent is negative, so subtracting descent + ascent moves the baseline below the scaled
        // offset by the ascent's size minus the descent. At density 2 the offset is 38 px.
        int yPosition = Math.round(DISTANCE_POSITION * density) - (int) (textPaint.descent() + textPaint.ascent());
        canvas.drawText(distance, xPosition, yPosition, textPaint);

        // unit
        textPaint.setTextSize(UNIT_TEXT_SIZE * density);
        textPaint.setColor(context.getResources().getColor(R.color.location_distance_unit));
        yPosition = Math.round(UNIT_POSITION * density) - (int) (textPaint.descent() + textPaint.ascent());
        canvas.drawText(unit, xPosition, yPosition, textPaint);

        return resultBitmap;
    }

}
