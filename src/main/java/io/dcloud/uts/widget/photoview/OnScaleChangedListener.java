/*
 * Callback reporting a scale factor together with its focus point coordinates.
 */
package io.dcloud.uts.widget.photoview;

public interface OnScaleChangedListener {

    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
