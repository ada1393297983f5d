/*
 * Contract for decoding an image piece by piece: init prepares the decoder for a Uri and returns a
 * Point, decodeRegion returns a Bitmap for a source Rect at a sample size, and recycle releases
 * the decoder.
 */
package io.dcloud.uts.nativeObj.photoview.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * 图片区域解码
 *
 */
public interface ImageRegionDecoder {
    Point init(Context context, Uri uri) throws Exception;
    Bitmap decodeRegion(Rect sRect, int sampleSize);
    boolean isReady();
    void recycle();
}
