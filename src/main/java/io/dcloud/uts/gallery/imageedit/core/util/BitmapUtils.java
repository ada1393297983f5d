/*
 * Decodes an image file or stream into a Bitmap that is turned upright according to its EXIF
 * Orientation tag. Both entry points first read the whole source into a byte array, take the
 * orientation from EXIF data, decode the bytes with the caller's options, and pass the result to
 * rotateViaMatrix. Any failure along the way yields null instead of an exception.
 */
package io.dcloud.uts.gallery.imageedit.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import io.dcloud.uts.util.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap getBitmapWithRotate(File file, BitmapFactory.Options options) {
        try {
            // The orientation is read from the file before its bytes are loaded; if the file does
            // not exist, bytes is null and the length access throws, which the catch turns into a
            // null result.
            int orientation = parseOrientation((new io.dcloud.uts.util.ExifInterface(file)).getAttribute("Orientation"));
            byte[] bytes = inputStream2ByteArr(file);
            // Only values 3, 6 and 8 lead to an actual rotation; 1 or a missing tag decodes
            // unchanged.
            if (orientation > 1) {
                return rotateViaMatrix(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), orientation);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap getBitmapWithRotate(InputStream inputStream, BitmapFactory.Options options) {
        try {
            // The stream is buffered because it can be consumed only once, while both the EXIF
            // reader and the decoder need the full data.
            byte[] bytes = inputStream2ByteArr(inputStream);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
            io.dcloud.uts.util.ExifInterface ei = new io.dcloud.uts.util.ExifInterface(byteStream);
            try {
                byteStream.close();
            } catch (Exception ex) {
            }
            int orientation = parseOrientation(ei.getAttribute("Orientation"));
            if (orientation > 1) {
                return rotateViaMatrix(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options), orientation);
            } else {
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap rotateViaMatrix(Bitmap bitmap, int orientation) {
        if (bitmap == null) {
            return null;
        }
        Bitmap resultBitmap = bitmap;
        int degrees = degreesForRotation(orientation);
        if (degrees > 0) {
            Matrix m = new Matrix();
            m.setRotate(degrees);
            // Rotating by the matrix swaps width and height for 90 and 270 degrees, so a 4000x3000
            // image with orientation 6 comes back as 3000x4000; the true flag turns on bilinear
            // filtering.
            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), m, true);
        }
        return resultBitmap;
    }

    // A missing Orientation tag is treated as 1, meaning no rotation.
    private static int parseOrientation(String value) {
        // A non-numeric tag throws NumberFormatException, which both callers catch and turn into
        // null.
        return value == null ? 1 : Integer.parseInt(value);
    }

    // Maps an EXIF orientation value to the clockwise rotation in degrees.
    private static int degreesForRotation(int orientation) {
        switch (orientation) {
            case 3:
                return 180;
            case 8:
                return 270;
            case 6:
                return 90;
        }
        return 0;
    }

    public static byte[] inputStream2ByteArr(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] BUFFER = new byte[10240];
            while (true) {
                // Data is copied in 10 KB chunks until read reports end of stream with -1.
                int read = in.read(BUFFER);
                if (read == -1) {
                    break;
                }
                bos.write(BUFFER, 0, read);
            }
            // The caller's stream is closed here, so it cannot be reused after this call.
            in.close();
            bos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] inputStream2ByteArr(File file) throws IOException {
        if (file != null && file.exists()) {
            try {
                return inputStream2ByteArr(new FileInputStream(file));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
