/*
 * A Glide bitmap transformation that crops the source to a centered square and draws it as a
 * circle inside a solid ring. The ring color and thickness are both part of the disk cache key, so
 * instances configured differently cache separately.
 */
package com.jalrilia.kinomapcommon.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {

    private int mColor = 0xFF848383;
    private float mBorder = 3;

    public GlideCircleTransform(int color, float borderThickness) {
        mColor = color;
        mBorder = borderThickness;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        // The square side is the shorter edge, and x or y centers it: a 200x100 source gives size
        // 100, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);

        // outWidth and outHeight are not used; the result is always size by size and uses the
        // source's pixel config.
        Bitmap result = Bitmap.createBitmap(size, size, source.getConfig());

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        float wh = size / 2f;

        paint.setColor(mColor);
        // The full-size circle in mColor is painted first. The image circle drawn over it is
        // mBorder pixels smaller in radius, which leaves a ring of that width.
        canvas.drawCircle(wh, wh, wh, paint);

        paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));


        canvas.drawCircle(wh, wh, wh - mBorder, paint);//radius is decreased so the border is drawn

        return result;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("com.jalrilia.kinomapcommon.ui.GlideCircleTransform_" + mColor + "_" + mBorder)
                .getBytes(Key.CHARSET));
    }
}
