/*
 * Decodes the whole image at a Uri into a Bitmap, using the given Context, and may throw on
 * failure.
 */
package io.dcloud.uts.nativeObj.photoview.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片解码接口
 *
 */
public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
