/*
 * Read access to a component's place in the tree, its host view, absolute position and layout
 * size, its scroll containers, its style and attribute maps and its hover handling, plus the one
 * setter, for the sticky offset.
 */
package io.dcloud.uniapp.ui.component;

import android.content.Context;
import android.view.View;

/**
 * The getter-style members of IComponent, declared in Java so callers may use either the getter or the property form.
 */
public interface IComponentBase {
    boolean isDestroyed();

    Context getContext();

    IComponent getChildAt(int index);

    int getChildCount();

    View getHostView();

    IComponent getParent();

    boolean isRootComponent();

    int getStickyOffset();

    void setStickyOffset(int stickyOffset);

    Scrollable getParentScroller();

    Scrollable getFirstScroller();

    int getAbsoluteX();

    int getAbsoluteY();

    io.dcloud.uts.Map<String, Object> getStyle();

    io.dcloud.uts.Map<String, Object> getAttrs();

    int getLayoutWidth();

    int getLayoutHeight();

    ViewHover getHoverClass();
}
