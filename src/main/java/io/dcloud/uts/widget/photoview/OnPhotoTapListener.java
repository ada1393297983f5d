/*
 * Callback receiving the tapped ImageView and the tap's x and y coordinates.
 */
package io.dcloud.uts.widget.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * 点击照片时触发，提供被点击的视图和点击位置
     */
    void onPhotoTap(ImageView view, float x, float y);
}
