/*
 * A Glide bitmap transformation that copies the source and paints a vertical gradient over it,
 * from mColor at the bottom edge to transparent. mScale sets how far up the height the fade
 * reaches full transparency. Both values go into the disk cache key.
 */
package com.jalrilia.kinomapcommon.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideGradientOverlay extends BitmapTransformation {

    /**
     * ARGB default: black with a 0x55 alpha, so the overlay is only partly opaque.
     */
    private int mColor = 0x55000000;
    private float mScale = 1f;

    public GlideGradientOverlay() {
    }

    public GlideGradientOverlay(int color) {
        mColor = color;
    }

    public GlideGradientOverlay(int color, float scale) {
        mColor = color;
        mScale = scale;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        int size = source.getWidth();
        int height = source.getHeight();

        // Bitmap.createBitmap may return the source object itself instead of a copy, which is why
        // the recycle step below compares identities.
        Bitmap cloneBitmap = Bitmap.createBitmap(source, 0, 0, size, height);

        Bitmap result = Bitmap.createBitmap(size, height, source.getConfig());

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setShader(new BitmapShader(cloneBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        canvas.drawRect(0, 0, size, height, paint);

        int foregroundColor =  mColor;
        int transparent = Color.TRANSPARENT;

        int[] colors = { foregroundColor, transparent };
        // Positions are fractions along the gradient line. With mScale 0.5 and height 200, the
        // color fades from y 200 to transparent at y 100, and CLAMP keeps the top half fully
        // clear.
        float[] positions = { 0.0f, mScale };

        // The gradient line runs from (0, height) up to (0, 0), so position 0 is the bottom row.
        paint.setShader(new LinearGradient(0, height, 0, 0, colors, positions, Shader.TileMode.CLAMP));

        canvas.drawRect(0, 0, size, height, paint);

        // Only a real copy is recycled; recycling the source would free Glide's input bitmap.
        if (cloneBitmap != source) {
            cloneBitmap.recycle();
        }

        return result;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.jalrilia.kinomapcommon.ui.GlideGradientOverlay_" + mColor + "_" + mScale)
                .getBytes(Key.CHARSET));
    }
}
