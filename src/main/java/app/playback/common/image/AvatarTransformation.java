/*
 * Glide transformation that crops the centre square of the bitmap, with the smaller dimension as
 * its side, and paints it into a new ARGB_8888 bitmap as an anti-aliased filled circle, leaving
 * the corners transparent.
 */
package app.playback.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Cuts the teacher's avatar to a circle of the smaller side.
 */
public class AvatarTransformation extends BitmapTransformation {

    public AvatarTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The offsets centre the crop. For example, a 300x200 source gives size 200 and a square
        // starting at x=50, y=0.
        paint.setShader(new BitmapShader(Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                (toTransform.getHeight() - size) / 2, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    @Override
    public String getId() {
        // Glide's cache key for this transformation; it takes no parameters, so a fixed string is
        // enough.
        return "app.playback.common.image.AvatarTransformation";
    }
}
