/*
 * Receives drag offsets, fling start points and velocities, and scale factors.
 */
package io.dcloud.uts.widget.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
