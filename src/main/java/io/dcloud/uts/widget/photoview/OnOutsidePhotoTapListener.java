/*
 * Callback invoked with the ImageView when a tap falls outside the photo.
 */
package io.dcloud.uts.widget.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
