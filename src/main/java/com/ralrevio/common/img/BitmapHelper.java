/*
 * Decodes, reshapes and encodes Android bitmaps. Each blocking method first calls
 * ThreadChecker.assertWorker. Most have a callback twin that runs them in the project's AsyncTask:
 * onBackground calls the blocking version, hands the result to the callback's onPreComplete while
 * still on the worker, then returns it so onComplete gets the same object. File decoding reads the
 * image bounds first and derives a power-of-two sample size before decoding pixels. Output goes to
 * PNG files, JPEG byte arrays, or Base64 text built from those bytes.
 */
package com.ralrevio.common.img;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.ThreadChecker;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

@SuppressWarnings("WeakerAccess")
public class BitmapHelper {
    private static final String TAG = "BitmapHelper";
    
    //
    // Decode
    //

    public static Bitmap decodeData(byte[] data) {
        ThreadChecker.assertWorker();
        // BitmapFactory.decodeByteArray returns null for undecodable bytes; the callback form then
        // passes that null to both callback methods.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static void decodeData(final byte[] data, final BitmapCallback callback) {
        // Each task is labelled with TAG and the method name. onComplete forwards the result
        // without looking at the cancelled flag.
        new AsyncTask<Void, Void, Bitmap>(TAG, "decodeData") {
            @Override
            protected Bitmap onBackground( Void[] params) {
                final Bitmap bitmap = decodeData(data);
                // Called before onBackground returns, so onPreComplete runs on the worker ahead of
                // onComplete and can do further heavy work on the bitmap there.
                callback.onPreComplete(bitmap);
                return bitmap;
            }
            
            @Override
            protected void onComplete(Bitmap bitmap, boolean cancelled) {
                callback.onComplete(bitmap);
            }
            
        }.start();
    }
    
    public static void decodeFile(final String pathName, final int reqWidth, final int reqHeight, final BitmapCallback callback) {
        new AsyncTask<Void, Void, Bitmap>(TAG, "decodeFile") {
            @Override
            protected Bitmap onBackground( Void[] params) {
                final Bitmap bitmap = decodeFile(pathName, reqWidth, reqHeight);
                callback.onPreComplete(bitmap);
                return bitmap;
            }
            
            @Override
            protected void onComplete(Bitmap bitmap, boolean cancelled) {
                callback.onComplete(bitmap);
            }
            
        }.start();
    }
    
    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, fills only outWidth and
     * outHeight without allocating pixels. calculateInSampleSize turns those into a power-of-two
     * divisor, and the second pass decodes at that reduced size.
     */
    public static Bitmap decodeFile(final String pathName, final int reqWidth, final int reqHeight) {
        ThreadChecker.assertWorker();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static Bitmap decodeResource( Context context,  int id) {
        ThreadChecker.assertWorker();
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static void decodeResource( final Context context,  final int id, final BitmapCallback callback) {
        new AsyncTask<Void, Void, Bitmap>(TAG, "decodeResource") {
            @Override
            protected Bitmap onBackground( Void[] params) {
                final Bitmap bitmap = decodeResource(context, id);
                callback.onPreComplete(bitmap);
                return bitmap;
            }
            
            @Override
            protected void onComplete(Bitmap bitmap, boolean cancelled) {
                callback.onComplete(bitmap);
            }
            
        }.start();
    }

    //
    // Bitmap -> *
    //
    
    public static void getRoundBitmap(final Bitmap bitmap, final BitmapCallback callback) {
        new AsyncTask<Void, Void, Bitmap>(TAG, "getRoundBitmap") {
            @Override
            protected Bitmap onBackground(Void[] params) {
                final Bitmap ret = getRoundBitmap(bitmap);
                callback.onPreComplete(ret);
                return ret;
            }

            @Override
            protected void onComplete(Bitmap bitmap, boolean cancelled) {
                callback.onComplete(bitmap);
            }

        }.start();
    }

    /**
     * Get a round version of the input bitmap.
     * @param bitmapSquare in
     * @return new bitmap (ret)
     */
    public static Bitmap getRoundBitmap(Bitmap bitmapSquare) {
       ThreadChecker.assertWorker();
        
        // The output keeps the input's size and uses ARGB_8888, so the area outside the circle can
        // be fully transparent.
        final Bitmap bitmapRound = Bitmap.createBitmap(bitmapSquare.getWidth(), bitmapSquare.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmapRound);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmapSquare.getWidth(), bitmapSquare.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opaque alpha of this grey matters. Under SRC_IN, the next draw keeps the
        // bitmap's pixels where the circle was drawn and drops them elsewhere, so the grey never
        // shows.
        paint.setColor(0xff424242);

        // The radius comes from the width alone. A wider-than-tall input has the circle clipped at
        // top and bottom; a taller one leaves transparent bands above and below.
        canvas.drawCircle(bitmapSquare.getWidth() / 2f, bitmapSquare.getHeight() / 2f, bitmapSquare.getWidth() / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapSquare, rect, rect, paint);
        return bitmapRound;
    }

    /**
     * Create tinted bitmap drawable based on the input icon.
     * @param context in
     * @param icon in
     * @param color in
     * @return new drawable (ret)
     */
    public static BitmapDrawable getTintedBitmapDrawable(final Context context, final int icon, final
    int color) {
        // This helper makes no thread check, so the resource is decoded on the calling thread.
        // SRC_ATOP paints the color only over the icon's non-transparent pixels, keeping its
        // shape.
        final Resources res = context.getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(res, icon);
        final BitmapDrawable bmpDrawable = new BitmapDrawable(res, bitmap);
        bmpDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return bmpDrawable;
    }

    public static boolean saveToPng(final Bitmap bitmap, final String path) {
        ThreadChecker.assertWorker();
        
        boolean result = false;
        // try-with-resources closes the stream even when compress throws. PNG is lossless, so the
        // quality argument has no effect.
        try (FileOutputStream fileOutputStream = new FileOutputStream(path)) {
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            Log.e(TAG, "saveToPng Exception", e);
            e.printStackTrace();
        }
        // Returns false both when compress reports failure and when opening or writing the file
        // throws.
        return result;
    }

    public static String toBase64Str(final Bitmap bitmap, final String defStr) {
        final String base64 = toBase64Str(bitmap);
        return base64 != null ? base64 : defStr;
    }

    public static String toBase64Str(final Bitmap bitmap) {
        ThreadChecker.assertWorker();
        // NO_WRAP yields a single line with no breaks. The encoded bytes are JPEG, so
        // transparency, such as a round bitmap's corners, is not preserved.
        return Base64.encodeToString(toJpgBytes(bitmap), Base64.NO_WRAP);
    }

    public static byte[] toJpgBytes(final Bitmap bitmap) {
        ThreadChecker.assertWorker();

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }
    
    public static void toJpgBytes(final Bitmap bitmap, final BytesCallback callback) {
        new AsyncTask<Void, Void, byte[]>(TAG, "toJpgBytes") {
            @Override
            protected byte[] onBackground(Void[] params) {
                final byte[] ret = toJpgBytes(bitmap);
                callback.onPreComplete(ret);
                return ret;
            }

            @Override
            protected void onComplete(byte[] bytes, boolean cancelled) {
                callback.onComplete(bytes);
            }

        }.start();
    }
    
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int sampleSize = 1;
        
        // If the image already fits both requested sizes, it is not reduced. Otherwise sampleSize
        // doubles while both halved sides divided by it still meet their requests. Example:
        // 4000x3000 with a 500x500 request gives halves 2000 and 1500, so sampleSize rises to 2
        // and then 4. At 4 the height quotient is 375, so 4 is returned and the image decodes at
        // about 1000x750.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest sample size that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) >= reqHeight && (halfWidth / sampleSize) >= reqWidth) {
                // Positive requested sizes are assumed; it is the quotients shrinking as
                // sampleSize grows that ends the loop.
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }
    
    //
    // Threading
    //
    
    public static abstract class BitmapCallback {
        /**
         * This will be invoked on a background thread. 
         */
        public void onPreComplete(final Bitmap ret) {
        }
        
        /**
         * This will be invoked on the main thread. 
         */
        public void onComplete(final Bitmap ret) {
        }
    }
    
    /**
     * Both callback classes give empty default bodies, so a subclass overrides only the hook it
     * needs. This one receives the JPEG bytes from the asynchronous toJpgBytes.
     */
    public static abstract class BytesCallback {
        /**
         * This will be invoked on a background thread. 
         */
        public void onPreComplete(final byte[] ret) {
        }
        
        /**
         * This will be invoked on the main thread. 
         */
        public void onComplete(final byte[] ret) {
        }
    }
}
