/*
 * Callback receiving the displayed area each time the display matrix changes.
 */
package io.dcloud.uts.widget.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    /**
     * 在显示矩阵变化时触发
     *
     * @param rect 新矩阵下的显示区域
     */
    void onMatrixChanged(RectF rect);

}
