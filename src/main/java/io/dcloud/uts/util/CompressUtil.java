/*
 * Shrinks and re-encodes an image file to a target path. The source is read fully into memory, and
 * its bounds pick a scale and a quality. The result is encoded to PNG or JPEG in memory, written
 * out, and given the source's Orientation EXIF tag. The method returns toPath on success, an empty
 * string when the target cannot be created or written, and null on any other exception.
 */
package io.dcloud.uts.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompressUtil {
    /**
     * 压缩图片并写入目标路径，同时保留原图的方向信息
     *
     * @param fromPath 源文件路径
     * @param toPath   目标文件路径
     * @param isPng    是否是Png
     */
    public static String compressImage(String fromPath, String toPath, boolean isPng, Context context) {
        ByteArrayOutputStream os = null;
        try {
            // A missing or unreadable source makes this null, so the next .length throws and the
            // outer catch returns null.
            byte[] imageByts = inputStream2ByteArr(fromPath, context);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // 获取原始图片大小
            o.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels
            // are decoded.
            BitmapFactory.decodeByteArray(imageByts, 0,
                    imageByts.length, o);
            // 之后按实际像素解码
            o.inJustDecodeBounds = false;
            // 使用RGB_565解码
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = null;

            Bitmap.CompressFormat compressFormat = isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

            // Both sides below 1080 (e.g. 800x600): no scaling, quality 75.
            if (o.outWidth < 1080 && o.outHeight < 1080) { // < 1k
                bitmap = BitmapFactory.decodeByteArray(imageByts, 0,
                        imageByts.length, o);

                os = new ByteArrayOutputStream(); // 字节数组输出流
                bitmap.compress(compressFormat, 75, os);

            } else if (o.outWidth >= 1080 && o.outHeight >= 1080) { // 两边均不小于1080
                Matrix matrix = new Matrix();
                // The shorter side is scaled to 1080: 4000x3000 gives 1080/3000 = 0.36, so the
                // output is 1440x1080 at quality 70.
                int rate1 = o.outWidth > o.outHeight ? o.outHeight : o.outWidth;
                float swidth = 1080f / rate1; //按最小边处理
                matrix.setScale(swidth, swidth);
                bitmap = BitmapFactory.decodeByteArray(imageByts, 0, imageByts.length, o);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                os = new ByteArrayOutputStream(); // 字节数组输出流
                bitmap.compress(compressFormat, 70, os);
            } else if (o.outWidth / (o.outHeight * 1.0f) > 2 || o.outWidth / (o.outHeight * 1.0f) < 0.5) {
                // 长宽比过大时保持原分辨率
                bitmap = BitmapFactory.decodeByteArray(imageByts, 0,
                        imageByts.length, o);
                // Reached only when exactly one side is at least 1080 and the width/height ratio
                // is above 2 or below 0.5, e.g. 3000x500 (ratio 6); this branch keeps the full
                // size at quality 73.
                os = new ByteArrayOutputStream(); // 字节数组输出流
                bitmap.compress(compressFormat, 73, os);
            } else { // 仅一边不小于1080
                Matrix matrix = new Matrix();
                // Here exactly one side is at least 1080 and the ratio is between 0.5 and 2; the
                // longer side goes to 1080, so 1200x900 gives a factor of 0.9 and an output of
                // 1080x810.
                int rate1 = o.outWidth > o.outHeight ? o.outWidth : o.outHeight;
                float swidth = 1080f / rate1; //按最长边处理
                matrix.setScale(swidth, swidth);
                bitmap = BitmapFactory.decodeByteArray(imageByts, 0, imageByts.length, o);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                os = new ByteArrayOutputStream(); // 字节数组输出流
                bitmap.compress(compressFormat, 75, os);

            }
            // Declared outside the try because the EXIF step below needs the written file.
            File toFile;
            try {
                toFile = new File(toPath);
                File parent = toFile.getParentFile();
                // A failure to create the folders or the file is reported as an empty string, not
                // null, after the buffer is closed.
                if (parent != null && !parent.exists()) {
                    if (!parent.mkdirs()) {
                        try {
                            os.close();
                        } catch (Exception e3) {
                        }
                        return "";
                    }
                }
                if (!toFile.exists()) {
                    if (!toFile.createNewFile()) {
                        try {
                            os.close();
                        } catch (Exception e3) {
                        }
                        return "";
                    }
                }
                // FileOutputStream truncates an existing target, so an old file is fully replaced
                // by the new bytes.
                FileOutputStream fileOutputStream = new FileOutputStream(toFile);
                fileOutputStream.write(os.toByteArray());
                fileOutputStream.close();
            } catch (Exception e2) {
                try {
                    os.close();
                } catch (Exception e3) {
                }
                return "";
            }
            try {
                //增加方向标识
                ExifInterface oldExif = new ExifInterface(new ByteArrayInputStream(imageByts));
                ExifInterface saveExif = new ExifInterface(toFile);
                saveExif.setAttribute("Orientation", oldExif.getAttribute("Orientation"));
                saveExif.saveAttributes();
            } catch (Exception e3) {

            } finally {
                // Errors in the EXIF step are ignored, so the method still returns toPath once the
                // image bytes are written.
                try {
                    if (os != null)
                        os.close();
                } catch (Exception e3) {
                }
            }
            if (bitmap != null) bitmap.recycle();
            return toPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the whole file into a byte array. App-private paths are read with FileInputStream, and
     * other paths through FileUtils.getImageFileStream, falling back to FileInputStream if that
     * gives null. A missing file or any read error gives null.
     */
    private static byte[] inputStream2ByteArr(String filePath, Context context) throws IOException {
        InputStream in;
        byte[] data = null;
        File file = new File(filePath);
        if (file.exists()) {
            try {
                if (FileUtils.checkPrivatePath(context, filePath)) {
                    in = new FileInputStream(file);
                } else {
                    in = FileUtils.getImageFileStream(context, file);
                }
                if (in == null) {
                    in = new FileInputStream(file);
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                in.close();
                baos.close();
                data = baos.toByteArray();
            } catch (Exception e) {
                return null;
            }
            return data;
        }
        return null;
    }
}
