/*
 * Builds circular profile bitmaps sized from dimension resources. It can draw a colored circle
 * with centered white text, paint a bitmap drawable over a colored circle, or crop a plain bitmap
 * to a circle. Results of the first two are kept in separate LruCaches bounded by bytes and keyed
 * by their inputs, so repeat calls return the same Bitmap instance, and any change to it shows up
 * in later hits. Each shape is drawn by filling a circle at the bitmap center with a radius of
 * half the shorter side.
 */
package com.nhn.android.contacts.ui.home.common.widget.profilephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

class ProfilePhotoFactory {
	/**
	 * LruCache measures each entry by its bitmap's byte count, so this caps the cache at
	 * 2097152 bytes.
	 */
	private static final int CIRCLE_TEXT_CACHE_SIZE = 1024 * 1024 * 2;
	private static final int UNNAMED_TEXT_CACHE_SIZE = 1024 * 1024;
	private static LruCache<String, Bitmap> circleTextBitmapCache = newBitmapCache(CIRCLE_TEXT_CACHE_SIZE);
	private static LruCache<String, Bitmap> unnamedBitmapCache = newBitmapCache(UNNAMED_TEXT_CACHE_SIZE);

	/**
	 * sizeOf is overridden so the limit counts bitmap bytes, not entries. At 4 bytes per ARGB_8888
	 * pixel, a 100x100 circle costs 40000 bytes, so the 1 MB cache holds about 26 of them.
	 */
	private static LruCache<String, Bitmap> newBitmapCache(int maxBytes) {
		return new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static Bitmap makeCircleBitmapWithText(Context ctx, int diameterResId, int diameterHeightResId, String text, int bgColor, int textSize) {
		// The key covers only the text, color and text size. The dimension resources are not part
		// of it, so a cached bitmap is returned at whatever size it was first built.
		String lookupKey = text + bgColor + textSize;
		Bitmap bitmap = circleTextBitmapCache.get(lookupKey);
		if (bitmap == null) {
			int width = (int) ctx.getResources().getDimension(diameterResId);
			int height = (int) ctx.getResources().getDimension(diameterHeightResId);

			Paint texPaint = getCirclePaintWithColor(bgColor);
			Paint textPaint = getTextPaintWithTextSize(ctx, textSize);

			int xPosition = getCenterPosition(width);
			int yPosition = getCenterPosition(height);
			// Half the shorter side keeps the circle inside the bitmap, so a 100x80 bitmap gets a
			// radius of 40.
			int radius = agetRadius(width, height);

			Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(resultBitmap);
			canvas.drawCircle(xPosition, yPosition, radius, texPaint);
			int yTextPosition = getTextYPosition(textPaint, yPosition);

			// The text is upper-cased with the default locale before it is drawn.
			canvas.drawText(text.toUpperCase(), xPosition, yTextPosition, textPaint);
			circleTextBitmapCache.put(lookupKey, resultBitmap);
			bitmap = resultBitmap;
		}
		return bitmap;
	}


	private static int getTextYPosition(Paint textPaint, float yPosition) {
		// Centers the glyphs vertically. With ascent -30 and descent 8, y = 50 + 11 = 61, which
		// places the text's midpoint on 50.
		return (int)(yPosition - (textPaint.descent() + textPaint.ascent()) / 2);
	}

	private static Paint getCirclePaintWithColor(int bgColor) {
		Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(bgColor);
		return circlePaint;
	}

	private static Paint getTextPaintWithTextSize(Context ctx, int textSize) {
		Paint textPaint = getTextPaint();
		textPaint.setTextSize(textSize * ctx.getResources().getDisplayMetrics().density);
		return textPaint;
	}

	private static Paint getTextPaint() {
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		return textPaint;
	}

	private static int getCenterPosition(int length) {
		return length / 2;
	}

	private static int agetRadius(int width, int height) {
		return Math.min(width, height) / 2;
	}

	public static Bitmap fillDrawableWithColor(Context ctx, int diameterResId, int diameterHeightResId, BitmapDrawable bitmapDrawable,
											   int bgColor) {
		// The leading empty string forces string concatenation; without it the ints would be added
		// together first. The drawable enters the key only through its hashCode.
		String lookupKey = "" + diameterResId + diameterHeightResId + bitmapDrawable.hashCode() + bgColor;
		Bitmap bitmap = unnamedBitmapCache.get(lookupKey);
		if (bitmap == null) {
			int width = (int) ctx.getResources().getDimension(diameterResId);
			int height = (int) ctx.getResources().getDimension(diameterHeightResId);

			int xPosition = getCenterPosition(width);
			int yPosition = getCenterPosition(height);
			int radius = agetRadius(width, height);

			Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(resultBitmap);
			// The color circle is painted first, so transparent parts of the source bitmap show
			// the color underneath.
			canvas.drawCircle(xPosition, yPosition, radius, getSmileIconBgPaint(bgColor));
			canvas.drawCircle(xPosition, yPosition, radius, getSourceBitmapPaint(bitmapDrawable.getBitmap(), width, height));
			unnamedBitmapCache.put(lookupKey, resultBitmap);
			bitmap = resultBitmap;
		}

		return bitmap;
	}

	private static Paint getSmileIconBgPaint(int color) {
		Paint smileIconBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		smileIconBgPaint.setColor(color);
		return smileIconBgPaint;
	}

	/**
	 * This result is not cached, so each call allocates a new bitmap and a scaled copy of the
	 * source.
	 */
	public static Bitmap makeCircleBitmap(Context ctx, int diameterResId, int diameterHeightResId, Bitmap sourceBitmap) {
		int width = (int) ctx.getResources().getDimension(diameterResId);
		int height = (int) ctx.getResources().getDimension(diameterHeightResId);

		int xPosition = getCenterPosition(width);
		int yPosition = getCenterPosition(height);
		int radius = agetRadius(width, height);

		Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawCircle(xPosition, yPosition, radius, getSourceBitmapPaint(sourceBitmap, width, height));

		return resultBitmap;
	}

	private static Paint getSourceBitmapPaint(Bitmap sourceBitmap, int width, int height) {
		// The source is stretched to the exact bitmap size, ignoring its aspect ratio, without
		// filtering. The CLAMP shader then maps it pixel for pixel from the canvas origin, so the
		// drawn circle shows the matching part of the image.
		Bitmap scaledSourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
		BitmapShader shader = new BitmapShader(scaledSourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Paint profilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		profilePaint.setShader(shader);
		return profilePaint;
	}

}
