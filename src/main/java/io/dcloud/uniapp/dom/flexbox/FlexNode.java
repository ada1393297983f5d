/*
 * Flexbox layout over a tree of nodes. Style setters store values and, on change, mark the node
 * dirty and its ancestors dirty-below. calculateLayout finds the root; layout sizes each node for
 * the constraints it is offered, using a per-node result cache, and either measures a leaf or runs
 * flex, which measures items, breaks lines, resolves grow and shrink, and places in-flow and then
 * absolute children. place stores each frame and raises hasNewLayout until markLayoutSeen.
 */
package io.dcloud.uniapp.dom.flexbox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Display;
import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge;

import static io.dcloud.uniapp.dom.flexbox.FlexMeasureMode.AT_MOST;
import static io.dcloud.uniapp.dom.flexbox.FlexMeasureMode.EXACTLY;
import static io.dcloud.uniapp.dom.flexbox.FlexMeasureMode.UNDEFINED;

/**
 * Flex layout of a node tree. Edge arrays are indexed left 0, top 1, right 2, bottom 3, so axis a
 * (0 horizontal, 1 vertical) starts at edge a and ends at edge a + 2, and e ^ 2 is the opposite edge.
 */
public class FlexNode implements FlexNodeAPI<FlexNode> {

    /**
     * A ROOT node ends the upward search in root(), so it lays out as its own tree even when it
     * has a parent.
     */
    public enum Level {
        DEFALUT,
        ROOT
    }

    private static final float NaN = Float.NaN;
    /**
     * Unset style lengths; res turns them into NaN, which the layout treats as undefined.
     */
    private static final FlexValue UNSET = FlexValue.Companion.getUNDEFINED();
    /**
     * Static, so shared by every tree: sGeneration rises on each calculateLayout call and sEpoch
     * when a root's size changes, which makes every node drop its cache on its next layout.
     */
    private static int sGeneration, sEpoch;

    protected FlexNode mParent;
    protected List<FlexNode> mChildren = new ArrayList<>();
    private final Level mLevel;

    private FlexDirection mDirection = FlexBoxConfig.INSTANCE.getDefaultDirection();
    private FlexCSSDirection mFlexDirection = FlexBoxConfig.INSTANCE.getDefaultFlexDirection();
    private FlexJustify mJustifyContent = FlexBoxConfig.INSTANCE.getDefaultJustifyContent();
    private FlexAlign mAlignItems = FlexBoxConfig.INSTANCE.getDefaultAlignItems();
    private FlexAlign mAlignSelf = FlexBoxConfig.INSTANCE.getDefaultAlignSelf();
    private FlexAlign mAlignContent = FlexBoxConfig.INSTANCE.getDefaultAlignContent();
    private FlexPositionType mPositionType = FlexBoxConfig.INSTANCE.getDefaultPositionType();
    private FlexWrap mWrap = FlexBoxConfig.INSTANCE.getDefaultWrap();
    private FlexOverflow mOverflow = FlexBoxConfig.INSTANCE.getDefaultOverflow();
    private Display mDisplay = FlexBoxConfig.INSTANCE.getDefaultDisplay();
    private CSSBoxSizing mBoxSizing = FlexBoxConfig.INSTANCE.getDefaultCSSBoxSizing();
    private float mFlexGrow = 0f, mFlexShrink = 1f;
    private FlexValue mFlexBasis = FlexValue.Companion.getAUTO();
    private final FlexValue[] mSize = {UNSET, UNSET}, mMinSize = {UNSET, UNSET}, mMaxSize = {UNSET, UNSET};
    private final FlexValue[] mMargin = {UNSET, UNSET, UNSET, UNSET}, mPadding = {UNSET, UNSET, UNSET, UNSET};
    private final FlexValue[] mPosition = {UNSET, UNSET, UNSET, UNSET};
    /**
     * Indexed by Edge ordinal; only indexes 0 to 3 are ever written, so index 4 stays 0, here and
     * in the layout margin and padding arrays.
     */
    private final float[] mBorder = new float[5];

    /**
     * Last placed frame, relative to the parent's border-box corner; width and height are NaN
     * before the first placement.
     */
    private float mLeft, mTop, mWidth = NaN, mHeight = NaN;
    private final float[] mLayoutMargin = new float[5], mLayoutPadding = new float[5];
    private FlexDirection mLayoutDirection = FlexDirection.LTR;
    /**
     * mDirty means this node's style changed and mDirtyBelow that a descendant's did; mNewLayout
     * stays set until markLayoutSeen.
     */
    private boolean mDirty = true, mDirtyBelow, mNewLayout, mDestroyed;
    private MeasureFunction mMeasureFunction;
    private Object mData;

    // size found by the last layout call; results are kept per offered constraints until the subtree changes
    private final float[] mOut = new float[2];
    /**
     * Each key holds seven inputs (offered width and its mode, offered height and its mode, both
     * percentage bases, direction) followed by the resulting width and height; mCache is a ring of
     * measuring results, mPerformed the last placing run.
     */
    private final float[][] mCache = new float[8][];
    private float[] mPerformed;
    /**
     * mGeneration and mEpoch record the counters seen when this node last decided whether to drop
     * its cache.
     */
    private int mCacheNext, mGeneration = -1, mEpoch;

    public FlexNode(Level level) {
        mLevel = level;
    }

    // region tree
    @Override
    public void addChildAt(FlexNode child, int index) {
        mChildren.add(index, child);
        child.mParent = this;
        dirty();
    }

    @Override
    public FlexNode removeChildAt(int index) {
        FlexNode child = mChildren.remove(index);
        child.mParent = null;
        dirty();
        return child;
    }

    @Override
    public FlexNode getChildAt(int index) {
        return mChildren.get(index);
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public int indexOf(FlexNode child) {
        return mChildren.indexOf(child);
    }

    @Override
    public FlexNode getParent() {
        return mParent;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    @Override
    public void destroy() {
        // Only flags the node and drops its measure function; the node stays in the tree with its
        // frame.
        mDestroyed = true;
        mMeasureFunction = null;
    }

    @Override
    public void reset() {
        // Always throws, as setFlex does; grow, shrink and basis are set separately.
        throw new UnsupportedOperationException();
    }
    // endregion

    // region layout state
    @Override
    public void dirty() {
        mDirty = true;
        for (FlexNode p = mParent; p != null; p = p.mParent) {
            // Ancestors only get dirty-below, so on their next visit in a new generation they drop
            // their caches and lay out again.
            p.mDirtyBelow = true;
        }
    }

    @Override
    public boolean isDirty() {
        return mDirty;
    }

    @Override
    public boolean isDescendantDirty() {
        return mDirty || mDirtyBelow;
    }

    @Override
    public boolean hasNewLayout() {
        return mNewLayout;
    }

    @Override
    public void markLayoutSeen() {
        mNewLayout = false;
    }

    @Override
    public float getLayoutX() {
        return mLeft;
    }

    @Override
    public float getLayoutY() {
        return mTop;
    }

    @Override
    public float getLayoutWidth() {
        return mWidth;
    }

    @Override
    public float getLayoutHeight() {
        return mHeight;
    }

    @Override
    public FlexDirection getLayoutDirection() {
        return mLayoutDirection;
    }

    @Override
    public float getMargin(Edge target) {
        return mLayoutMargin[target.ordinal()];
    }

    @Override
    public float getPadding(Edge target) {
        // Filled during a placing run without the border, so padding plus getBorder gives the full
        // inset.
        return mLayoutPadding[target.ordinal()];
    }

    @Override
    public float getBorder(Edge target) {
        return mBorder[target.ordinal()];
    }

    @Override
    public void setMeasureFunction(MeasureFunction measureFunction) {
        mMeasureFunction = put(mMeasureFunction, measureFunction);
    }

    @Override
    public boolean isMeasureDefined() {
        return mMeasureFunction != null;
    }

    @Override
    public Object getData() {
        return mData;
    }

    @Override
    public void setData(Object data) {
        mData = data;
    }

    @Override
    public void setDebugData(String key, String data) {
    }

    @Override
    public boolean valuesEqual(float f1, float f2) {
        return FloatUtil.floatsEqual(f1, f2);
    }
    // endregion

    // region style
    private <T> T put(T old, T value) {
        // Compares references: an enum dirties only on a real change, while a new but equal object
        // still dirties.
        if (old != value) dirty();
        return value;
    }

    private float putFloat(float old, float value) {
        if (!FloatUtil.floatsEqual(old, value)) dirty();
        return value;
    }

    private FlexValue putValue(FlexValue old, FlexValue value) {
        // Dirties only when unit or number differs, so setting width 100 twice costs no relayout.
        if (old.getUnit() != value.getUnit() || !FloatUtil.floatsEqual(old.getValue(), value.getValue())) dirty();
        return value;
    }

    private void putEdge(FlexValue[] values, Edge edge, FlexValue value) {
        for (int e = 0; e < 4; e++) {
            // EDGE_ALL writes all four edges; any other edge writes only its own index, such as 1
            // for the top.
            if (edge == Edge.EDGE_ALL || edge.ordinal() == e) values[e] = putValue(values[e], value);
        }
    }

    @Override
    public FlexDirection getStyleDirection() {
        return mDirection;
    }

    @Override
    public void setDirection(FlexDirection direction) {
        mDirection = put(mDirection, direction);
    }

    @Override
    public FlexCSSDirection getFlexDirection() {
        return mFlexDirection;
    }

    @Override
    public void setFlexDirection(FlexCSSDirection flexDirection) {
        mFlexDirection = put(mFlexDirection, flexDirection);
    }

    @Override
    public FlexJustify getJustifyContent() {
        return mJustifyContent;
    }

    @Override
    public void setJustifyContent(FlexJustify justifyContent) {
        mJustifyContent = put(mJustifyContent, justifyContent);
    }

    @Override
    public FlexAlign getAlignItems() {
        return mAlignItems;
    }

    @Override
    public void setAlignItems(FlexAlign alignItems) {
        mAlignItems = put(mAlignItems, alignItems);
    }

    @Override
    public FlexAlign getAlignSelf() {
        return mAlignSelf;
    }

    @Override
    public void setAlignSelf(FlexAlign alignSelf) {
        mAlignSelf = put(mAlignSelf, alignSelf);
    }

    @Override
    public FlexAlign getAlignContent() {
        return mAlignContent;
    }

    @Override
    public void setAlignContent(FlexAlign alignContent) {
        mAlignContent = put(mAlignContent, alignContent);
    }

    @Override
    public FlexPositionType getPositionType() {
        return mPositionType;
    }

    @Override
    public void setPositionType(FlexPositionType positionType) {
        mPositionType = put(mPositionType, positionType);
    }

    @Override
    public void setWrap(FlexWrap flexWrap) {
        mWrap = put(mWrap, flexWrap);
    }

    @Override
    public void setFlex(float flex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getFlexGrow() {
        return mFlexGrow;
    }

    @Override
    public void setFlexGrow(float flex) {
        mFlexGrow = putFloat(mFlexGrow, flex);
    }

    @Override
    public float getFlexShrink() {
        return mFlexShrink;
    }

    @Override
    public void setFlexShrink(float flex) {
        mFlexShrink = putFloat(mFlexShrink, flex);
    }

    @Override
    public FlexOverflow getOverflow() {
        return mOverflow;
    }

    @Override
    public void setOverflow(FlexOverflow overflow) {
        mOverflow = put(mOverflow, overflow);
    }

    @Override
    public void setDisplay(Display display) {
        mDisplay = put(mDisplay, display);
    }

    @Override
    public Display getDisplay() {
        return mDisplay;
    }

    @Override
    public void setFlexBasisPercent(float percent) {
        mFlexBasis = putValue(mFlexBasis, FlexValue.Companion.percent(percent));
    }

    @Override
    public float getFlexBasis() {
        return mFlexBasis.getValue();
    }

    @Override
    public void setFlexBasis(float flexBasis) {
        mFlexBasis = putValue(mFlexBasis, FlexValue.Companion.point(flexBasis));
    }

    @Override
    public void setMargin(Edge edge, float margin) {
        putEdge(mMargin, edge, FlexValue.Companion.point(margin));
    }

    @Override
    public void setMarginPercent(Edge edge, float percent) {
        putEdge(mMargin, edge, FlexValue.Companion.percent(percent));
    }

    @Override
    public void setMarginAuto(Edge edge) {
        putEdge(mMargin, edge, FlexValue.Companion.getAUTO());
    }

    @Override
    public void setPadding(Edge edge, float padding) {
        putEdge(mPadding, edge, FlexValue.Companion.point(padding));
    }

    @Override
    public void setPaddingPercent(Edge edge, float percent) {
        putEdge(mPadding, edge, FlexValue.Companion.percent(percent));
    }

    @Override
    public void setBorder(Edge edge, float border) {
        for (int e = 0; e < 4; e++) {
            if (edge == Edge.EDGE_ALL || edge.ordinal() == e) mBorder[e] = putFloat(mBorder[e], border);
        }
    }

    @Override
    public void setPosition(Edge edge, float position) {
        putEdge(mPosition, edge, FlexValue.Companion.point(position));
    }

    @Override
    public float getPosition(Edge target) {
        return mPosition[target.ordinal()].getValue();
    }

    @Override
    public void setPositionPercent(Edge edge, float percent) {
        putEdge(mPosition, edge, FlexValue.Companion.percent(percent));
    }

    @Override
    public void setStyleWidthPercent(float percent) {
        mSize[0] = putValue(mSize[0], FlexValue.Companion.percent(percent));
    }

    @Override
    public void setStyleWidth(float value) {
        mSize[0] = putValue(mSize[0], FlexValue.Companion.point(value));
    }

    @Override
    public float getStyleWidth() {
        return mSize[0].getValue();
    }

    @Override
    public void setStyleHeightPercent(float percent) {
        mSize[1] = putValue(mSize[1], FlexValue.Companion.percent(percent));
    }

    @Override
    public void setStyleHeight(float value) {
        mSize[1] = putValue(mSize[1], FlexValue.Companion.point(value));
    }

    @Override
    public float getStyleHeight() {
        return mSize[1].getValue();
    }

    @Override
    public void setStyleMinWidth(float minWidth) {
        mMinSize[0] = putValue(mMinSize[0], FlexValue.Companion.point(minWidth));
    }

    @Override
    public void setStyleMinHeight(float minHeight) {
        mMinSize[1] = putValue(mMinSize[1], FlexValue.Companion.point(minHeight));
    }

    @Override
    public void setStyleMaxWidth(float maxWidth) {
        mMaxSize[0] = putValue(mMaxSize[0], FlexValue.Companion.point(maxWidth));
    }

    @Override
    public void setStyleMaxHeight(float maxHeight) {
        mMaxSize[1] = putValue(mMaxSize[1], FlexValue.Companion.point(maxHeight));
    }

    @Override
    public float getStyleMinWidth() {
        return mMinSize[0].getValue();
    }

    @Override
    public float getStyleMinHeight() {
        return mMinSize[1].getValue();
    }

    @Override
    public float getStyleMaxWidth() {
        return mMaxSize[0].getValue();
    }

    @Override
    public float getStyleMaxHeight() {
        return mMaxSize[1].getValue();
    }

    @Override
    public void setStyleBackgroundColor(String color) {
    }

    @Override
    public CSSBoxSizing getBoxSizing() {
        return mBoxSizing;
    }

    @Override
    public void setBoxSizing(CSSBoxSizing value) {
        mBoxSizing = put(mBoxSizing, value);
    }
    // endregion

    // region resolving
    private static boolean def(float f) {
        // NaN marks undefined throughout, so every resolution that yields NaN reads as not set.
        return !Float.isNaN(f);
    }

    private static FlexMeasureMode mode(float size) {
        return def(size) ? EXACTLY : UNDEFINED;
    }

    private static float res(FlexValue v, float ref) {
        // Points are taken as they are and percentages scale the reference: 50% of 300 is 150,
        // while a NaN reference gives NaN; auto and unset give NaN.
        switch (v.getUnit()) {
            case POINT:
                return v.getValue();
            case PERCENT:
                return v.getValue() * ref / 100f;
            default:
                return NaN;
        }
    }

    private float margin(int e, float ow) {
        // Auto and unset margins count as 0 here; flex gives auto margins their share through
        // isAuto.
        float m = res(mMargin[e], ow);
        return def(m) ? m : 0f;
    }

    private boolean isAuto(int e) {
        return mMargin[e].getUnit() == FlexValue.Unit.AUTO;
    }

    private float pb(int e, float ow) {
        // Percent padding refers to the width base on every edge; negative padding becomes 0 and
        // the border is added as set. Example: 10% of 200 plus border 1 gives 21.
        float p = res(mPadding[e], ow);
        return (def(p) ? Math.max(p, 0f) : 0f) + mBorder[e];
    }

    private float pbAxis(int a, float ow) {
        // Axis 0 sums left and right, axis 1 top and bottom.
        return pb(a, ow) + pb(a + 2, ow);
    }

    // a style length as a border-box size
    private float box(FlexValue v, int a, float ref, float ow) {
        // Example: a content-box width of 100 with padding 10 and border 2 per side gives 124;
        // border-box keeps 100, and NaN stays NaN.
        float s = res(v, ref);
        return def(s) && mBoxSizing == CSSBoxSizing.CONTENT_BOX ? s + pbAxis(a, ow) : s;
    }

    private float bound(int a, float v, float ref, float ow) {
        // Max is applied before min, so min wins when they conflict, and padding plus border is a
        // floor: 50 with max 80 and min 60 gives 60, raised to 70 if the insets total 70.
        float max = box(mMaxSize[a], a, ref, ow), min = box(mMinSize[a], a, ref, ow);
        if (def(max) && v > max) v = max;
        if (def(min) && v < min) v = min;
        return Math.max(v, pbAxis(a, ow));
    }

    private float offset(int a, float ref) {
        // Left or top takes precedence; otherwise right or bottom moves the box back, so right 10
        // gives -10.
        float l = res(mPosition[a], ref), t = res(mPosition[a + 2], ref);
        return def(l) ? l : def(t) ? -t : 0f;
    }

    private FlexAlign align(FlexNode c) {
        return c.mAlignSelf == FlexAlign.AUTO ? mAlignItems : c.mAlignSelf;
    }

    private FlexNode root() {
        // Climbs until a node has no parent or is a ROOT, so calling from any node lays out its
        // whole tree.
        FlexNode n = this;
        while (n.mParent != null && n.mLevel != Level.ROOT) n = n.mParent;
        return n;
    }
    // endregion

    // region layout
    @Override
    public void calculateLayout() {
        FlexNode root = root();
        // A new generation lets each dirty node clear its cache once in this pass and keep its
        // fresh entries for the rest of the pass.
        sGeneration++;
        // The root is sized from its own style only: percentage sizes have no base here and become
        // NaN, which gives UNDEFINED mode so the content decides.
        float w = root.box(root.mSize[0], 0, NaN, NaN), h = root.box(root.mSize[1], 1, NaN, NaN);
        // fixed boxes anywhere depend on the root size, so a new root size drops every kept result
        if (!FloatUtil.floatsEqual(w, root.mWidth) || !FloatUtil.floatsEqual(h, root.mHeight)) sEpoch++;
        root.layout(w, mode(w), h, mode(h), w, h, FlexBoxConfig.INSTANCE.getDefaultDirection(), true);
        // The root sits at its margin plus its relative offset; both horizontal and vertical
        // percentage margins refer to w, the vertical offset to h.
        root.place(root.margin(0, w) + root.offset(0, w), root.margin(1, w) + root.offset(1, h), root.mOut[0], root.mOut[1], w);
    }

    private void place(float x, float y, float w, float h, float ow) {
        // hasNewLayout is raised only when the frame actually changes; an identical frame leaves
        // the flag as it was.
        if (!FloatUtil.floatsEqual(x, mLeft) || !FloatUtil.floatsEqual(y, mTop)
                || !FloatUtil.floatsEqual(w, mWidth) || !FloatUtil.floatsEqual(h, mHeight)) mNewLayout = true;
        mLeft = x;
        mTop = y;
        mWidth = w;
        mHeight = h;
        // Margins resolve against the width base passed in, and auto margins are stored as 0.
        for (int e = 0; e < 4; e++) mLayoutMargin[e] = margin(e, ow);
    }

    // clears a subtree that layout does not visit; hidden ones get empty frames
    private void skip(boolean hide) {
        mDirty = mDirtyBelow = false;
        mPerformed = null;
        Arrays.fill(mCache, null);
        // A NaN base turns percentage margins into 0 for hidden nodes.
        if (hide) place(0f, 0f, 0f, 0f, NaN);
        for (FlexNode c : mChildren) c.skip(hide);
    }

    private static boolean sameKey(float[] a, float[] b) {
        if (a == null) return false;
        for (int i = 0; i < 7; i++) {
            if (!FloatUtil.floatsEqual(a[i], b[i])) return false;
        }
        return true;
    }

    /**
     * Sizes this node (border box, margins excluded) into mOut for the offered width and height;
     * with perform it also places the children. ow and oh are the sizes percentages refer to.
     */
    private void layout(float aw, FlexMeasureMode wm, float ah, FlexMeasureMode hm, float ow, float oh, FlexDirection pdir, boolean perform) {
        FlexDirection dir = mDirection == FlexDirection.INHERIT ? pdir : mDirection;
        float[] key = {aw, wm.ordinal(), ah, hm.ordinal(), ow, oh, dir.ordinal(), 0f, 0f};
        // Reads as (dirty here or below and not yet handled in this generation) or root size
        // changed; a clean subtree keeps its results across passes because the same inputs still
        // give the same outputs.
        if ((mDirty || mDirtyBelow) && mGeneration != sGeneration || mEpoch != sEpoch) {
            mGeneration = sGeneration;
            mEpoch = sEpoch;
            Arrays.fill(mCache, null);
            mPerformed = null;
        }
        // The last placing run serves both kinds of call; ring entries serve only measuring calls,
        // since a placing call must also leave the children placed.
        float[] hit = sameKey(mPerformed, key) ? mPerformed : null;
        for (int i = 0; hit == null && !perform && i < mCache.length; i++) {
            if (sameKey(mCache[i], key)) hit = mCache[i];
        }
        if (hit != null) {
            mOut[0] = hit[7];
            mOut[1] = hit[8];
            return;
        }
        if (perform) {
            mLayoutDirection = dir;
            for (int e = 0; e < 4; e++) mLayoutPadding[e] = pb(e, ow) - mBorder[e];
        }
        float[] av = {aw, ah}, ref = {ow, oh};
        FlexMeasureMode[] md = {wm, hm};
        // A node with a measure function, or with no children, is sized as a leaf.
        if (mMeasureFunction != null || mChildren.isEmpty()) {
            // An exact axis takes the offer; any other starts at padding plus border.
            for (int a = 0; a < 2; a++) mOut[a] = md[a] == EXACTLY ? av[a] : pbAxis(a, ow);
            if (mMeasureFunction != null && (wm != EXACTLY || hm != EXACTLY)) {
                float pw = pbAxis(0, ow), ph = pbAxis(1, ow);
                // The function gets content-box space: an AT_MOST offer of 100 with insets of 20
                // on that axis becomes 80, never below 0.
                long r = mMeasureFunction.measure(this, Math.max(aw - pw, 0f), wm, Math.max(ah - ph, 0f), hm);
                // FlexOutput unpacks width and height from the one long; the insets are added back
                // to get a border box.
                if (wm != EXACTLY) mOut[0] = FlexOutput.INSTANCE.getWidth(r) + pw;
                if (hm != EXACTLY) mOut[1] = FlexOutput.INSTANCE.getHeight(r) + ph;
            }
            for (int a = 0; a < 2; a++) mOut[a] = bound(a, mOut[a], ref[a], ow);
            if (perform) {
                // Children of a leaf-sized node are not laid out; their flags and caches are
                // cleared and their frames left as they were.
                for (FlexNode c : mChildren) c.skip(false);
            }
        } else {
            flex(av, md, ref, dir, perform);
        }
        key[7] = mOut[0];
        key[8] = mOut[1];
        if (perform) {
            // A style change on this node raises hasNewLayout even when place then finds the same
            // frame.
            if (mDirty) mNewLayout = true;
            mPerformed = key;
            // Apart from skip, only a placing run clears the dirty flags, so measuring runs in the
            // same pass leave them for the later placement.
            mDirty = mDirtyBelow = false;
        } else {
            mCache[mCacheNext] = key;
            mCacheNext = (mCacheNext + 1) % mCache.length;
        }
    }

    // what an in-flow child is offered: its own size, else the room left (none along a scrolling main axis)
    private void offer(FlexNode c, float[] mg, float[] in, boolean stretch, int ma, float[] s, FlexMeasureMode[] m) {
        for (int a = 0; a < 2; a++) {
            // own is the child's style size with percentages of this node's inner size; room is
            // that inner size minus the child's margins, at least 0, and NaN when the inner size
            // is unknown.
            float own = c.box(c.mSize[a], a, in[a], in[0]), room = Math.max(in[a] - mg[a] - mg[a + 2], 0f);
            if (def(own)) {
                s[a] = own;
                m[a] = EXACTLY;
            } else if (a != ma && stretch) {
                s[a] = room;
                m[a] = EXACTLY;
            } else if (def(room) && !(a == ma && mOverflow == FlexOverflow.SCROLL)) {
                s[a] = room;
                m[a] = AT_MOST;
            } else {
                s[a] = NaN;
                m[a] = UNDEFINED;
            }
            float max = c.box(c.mMaxSize[a], a, in[a], in[0]);
            // A child max size turns an unbounded offer into AT_MOST max and caps any other offer.
            if (def(max) && m[a] == UNDEFINED) {
                s[a] = max;
                m[a] = AT_MOST;
            } else if (def(max)) {
                s[a] = Math.min(s[a], max);
            }
        }
    }

    private void flex(float[] av, FlexMeasureMode[] md, float[] ref, FlexDirection dir, boolean perform) {
        float ow = ref[0];
        boolean row = mFlexDirection == FlexCSSDirection.ROW || mFlexDirection == FlexCSSDirection.ROW_REVERSE;
        boolean rtl = dir == FlexDirection.RTL, wrap = mWrap != FlexWrap.NOWRAP;
        // The main axis reverses for a reversed flex direction, flipped again for a row under RTL:
        // row with RTL runs from the right, row-reverse with RTL from the left.
        boolean mrev = (mFlexDirection == FlexCSSDirection.ROW_REVERSE || mFlexDirection == FlexCSSDirection.COLUMN_REVERSE) != (row && rtl);
        // The cross axis reverses for wrap-reverse and, in a column, for RTL, since the cross axis
        // is then horizontal.
        boolean crev = (mWrap == FlexWrap.WRAP_REVERSE) != (!row && rtl);
        // ms and cs are the edges items start from on each axis: for column-reverse ma is 1 and ms
        // is 3, the bottom.
        int ma = row ? 0 : 1, ca = 1 - ma, ms = mrev ? ma + 2 : ma, cs = crev ? ca + 2 : ca;
        float[] pb = {pbAxis(0, ow), pbAxis(1, ow)}, in = new float[2];
        // Inner size is the offer clamped by this node's min and max, minus padding and border: an
        // offer of 300 with insets of 20 gives 280; an unknown offer stays NaN.
        for (int a = 0; a < 2; a++) in[a] = def(av[a]) ? Math.max(bound(a, av[a], ref[a], ow) - pb[a], 0f) : NaN;
        List<FlexNode> items = new ArrayList<>(), abs = new ArrayList<>();
        for (FlexNode c : mChildren) {
            if (c.mDisplay == Display.DISPLAY_NONE) {
                // display:none children leave the flow and, on placing runs, get empty frames down
                // their whole subtree.
                if (perform) c.skip(true);
            } else if (c.mPositionType == FlexPositionType.ABSOLUTE || c.mPositionType == FlexPositionType.FIXED) {
                // Out-of-flow children are handled after in-flow placement, once this node's size
                // is known.
                abs.add(c);
            } else {
                items.add(c);
            }
        }
        int k = items.size();
        float[][] mg = new float[k][4], sz = new float[k][2], pos = new float[k][2];
        float[] basis = new float[k], s = new float[2];
        FlexMeasureMode[] m = new FlexMeasureMode[2];
        boolean[] stretch = new boolean[k], done = new boolean[k];
        // Only a single-line container with an exact cross size can give stretch items their cross
        // size while measuring; otherwise the line's cross size is known only after measuring.
        boolean crossFixed = md[ca] == EXACTLY && !wrap;
        for (int i = 0; i < k; i++) {
            FlexNode c = items.get(i);
            for (int e = 0; e < 4; e++) mg[i][e] = c.margin(e, in[0]);
            // Stretch needs align stretch, no auto cross margins and no definite cross size.
            stretch[i] = align(c) == FlexAlign.STRETCH && !c.isAuto(ca) && !c.isAuto(ca + 2) && !def(c.box(c.mSize[ca], ca, in[ca], in[0]));
            // The basis comes from flex-basis, then the main-axis style size, then the content
            // size from a measuring run.
            float b = c.box(c.mFlexBasis, ma, in[ma], in[0]);
            if (!def(b)) b = c.box(c.mSize[ma], ma, in[ma], in[0]);
            if (!def(b)) {
                offer(c, mg[i], in, stretch[i] && crossFixed, ma, s, m);
                c.layout(s[0], m[0], s[1], m[1], in[0], in[1], dir, false);
                b = c.mOut[ma];
            }
            // A basis never drops below the item's own padding plus border.
            basis[i] = Math.max(b, c.pbAxis(ma, in[0]));
        }
        List<int[]> lines = new ArrayList<>();
        // Greedy line breaking on outer hypothetical sizes; the first item of a line always fits,
        // so an oversized item gets its own line, and without wrap or a known main size everything
        // is one line. Example: room 100 and items of 40, 40 and 40 give lines of two and one.
        for (int i = 0; i < k; ) {
            int from = i;
            float used = 0;
            for (; i < k; i++) {
                float o = items.get(i).bound(ma, basis[i], in[ma], in[0]) + mg[i][ma] + mg[i][ma + 2];
                if (wrap && i > from && def(in[ma]) && used + o > in[ma]) break;
                used += o;
            }
            lines.add(new int[]{from, i});
        }
        int n = lines.size();
        float[] lineMain = new float[n], lineCross = new float[n];
        // This node's own min and max main sizes in content-box terms, used only when the main
        // size is not exact.
        float minIn = box(mMinSize[ma], ma, ref[ma], ow) - pb[ma], maxIn = box(mMaxSize[ma], ma, ref[ma], ow) - pb[ma];
        float maxMain = 0, totalCross = 0;
        for (int l = 0; l < n; l++) {
            int from = lines.get(l)[0], to = lines.get(l)[1];
            float used = 0, grow = 0;
            for (int i = from; i < to; i++) {
                sz[i][ma] = items.get(i).bound(ma, basis[i], in[ma], in[0]);
                used += sz[i][ma] + mg[i][ma] + mg[i][ma + 2];
                grow += items.get(i).mFlexGrow;
            }
            // An exact main size is the target; otherwise min or max may force one, no grow keeps
            // the content length, and with grow the items fill the offered room. An unknown room
            // leaves NaN, so nothing flexes.
            float target = in[ma];
            if (md[ma] != EXACTLY) {
                if (def(minIn) && used < minIn) target = minIn;
                else if (def(maxIn) && used > maxIn) target = maxIn;
                else if (grow == 0) target = used;
            }
            // along a scrolling main axis the items keep their size: the content may be longer than the container
            if (def(target) && (target > used || target < used && mOverflow != FlexOverflow.SCROLL)) resolveFlexible(items, from, to, basis, sz, mg, ma, in, target, target > used);
            for (int i = from; i < to; i++) {
                FlexNode c = items.get(i);
                // The cross offer is made as in measuring, with the main size now fixed to the
                // resolved one.
                offer(c, mg[i], in, stretch[i] && crossFixed, ma, s, m);
                s[ma] = sz[i][ma];
                m[ma] = EXACTLY;
                // Stretch items whose cross size is not yet exact are only measured here; they are
                // placed once the line's cross size is known.
                done[i] = perform && !(stretch[i] && m[ca] != EXACTLY);
                c.layout(s[0], m[0], s[1], m[1], in[0], in[1], dir, done[i]);
                sz[i][0] = c.mOut[0];
                sz[i][1] = c.mOut[1];
                lineMain[l] += sz[i][ma] + mg[i][ma] + mg[i][ma + 2];
                lineCross[l] = Math.max(lineCross[l], sz[i][ca] + mg[i][ca] + mg[i][ca + 2]);
            }
            maxMain = Math.max(maxMain, lineMain[l]);
            totalCross += lineCross[l];
        }
        float[] content = new float[2];
        content[ma] = maxMain + pb[ma];
        content[ca] = totalCross + pb[ca];
        for (int a = 0; a < 2; a++) {
            float b = bound(a, md[a] == EXACTLY ? av[a] : content[a], ref[a], ow);
            // A scrolling container under an AT_MOST offer stays within the offer but not below
            // its insets: an offer of 500 and content of 900 give 500.
            mOut[a] = md[a] == AT_MOST && mOverflow == FlexOverflow.SCROLL ? Math.max(Math.min(av[a], b), pb[a]) : b;
        }
        if (!perform) return;

        float innerMain = mOut[ma] - pb[ma], innerCross = mOut[ca] - pb[ca], lead = 0, between = 0, extra = 0;
        if (!wrap && n > 0) {
            // A single line fills the whole inner cross size, so items align within the container
            // rather than within their own content.
            lineCross[0] = innerCross;
        } else if (n > 0) {
            // Free cross space may be negative: flex-end and center still shift by it, while the
            // spreading modes use only positive space. Example: 60 spare over 3 lines gives
            // stretch 20 more per line, or space-around 20 between lines and 10 before.
            float rest = innerCross - totalCross;
            switch (mAlignContent) {
                case FLEX_END:
                    lead = rest;
                    break;
                case CENTER:
                    lead = rest / 2;
                    break;
                case STRETCH:
                    if (rest > 0) extra = rest / n;
                    break;
                case SPACE_BETWEEN:
                    if (rest > 0 && n > 1) between = rest / (n - 1);
                    break;
                case SPACE_AROUND:
                    if (rest > 0) between = rest / n;
                    lead = rest > 0 ? between / 2 : rest / 2;
                    break;
                default:
                    break;
            }
        }
        float crossPos = pb(cs, ow) + lead;
        for (int l = 0; l < n; l++) {
            int from = lines.get(l)[0], to = lines.get(l)[1], autos = 0;
            for (int i = from; i < to; i++) autos += (items.get(i).isAuto(ma) ? 1 : 0) + (items.get(i).isAuto(ma + 2) ? 1 : 0);
            float rest = innerMain - lineMain[l], lc = lineCross[l] + extra, ml = 0, gap = 0, auto = 0;
            if (autos > 0) {
                // Auto main margins take all positive free space and justify-content is ignored:
                // 90 spare with both margins of one item auto gives 45 each, centering it.
                auto = Math.max(rest, 0f) / autos;
            } else {
                switch (mJustifyContent) {
                    case CENTER:
                        ml = rest / 2;
                        break;
                    case FLEX_END:
                        ml = rest;
                        break;
                    case SPACE_BETWEEN:
                        // Example: 60 spare over 4 items gives gaps of 20; with negative space or
                        // a single item, space-between packs at the start.
                        if (rest > 0 && to - from > 1) gap = rest / (to - from - 1);
                        break;
                    case SPACE_AROUND:
                        if (rest > 0) gap = rest / (to - from);
                        ml = rest > 0 ? gap / 2 : rest / 2;
                        break;
                    default:
                        break;
                }
            }
            // Positions run forward from the start edge's inset; reversed axes are mirrored when
            // the frames are set.
            float p = pb(ms, ow) + ml;
            for (int i = from; i < to; i++) {
                FlexNode c = items.get(i);
                // ms ^ 2 is the opposite edge, so each item's start and end margins follow the
                // direction of travel.
                p += c.isAuto(ms) ? auto : mg[i][ms];
                pos[i][ma] = p;
                p += sz[i][ma] + (c.isAuto(ms ^ 2) ? auto : mg[i][ms ^ 2]) + gap;
                float free = lc - sz[i][ca] - mg[i][ca] - mg[i][ca + 2], off = 0;
                boolean al = c.isAuto(cs), at = c.isAuto(cs ^ 2);
                if (stretch[i]) {
                    // The stretched cross size is the line's size minus margins, clamped; the item
                    // is laid out again unless it was already placed at exactly that size.
                    float t = c.bound(ca, lc - mg[i][ca] - mg[i][ca + 2], in[ca], in[0]);
                    if (!done[i] || !FloatUtil.floatsEqual(t, sz[i][ca])) {
                        s[ma] = sz[i][ma];
                        s[ca] = t;
                        c.layout(s[0], EXACTLY, s[1], EXACTLY, in[0], in[1], dir, true);
                        sz[i][ca] = c.mOut[ca];
                    }
                } else if (al || at) {
                    // With both cross margins auto the item is centered; with only the start one
                    // auto it is pushed to the end.
                    off = al && at ? free / 2 : al ? free : 0;
                } else if (align(c) == FlexAlign.CENTER) {
                    off = free / 2;
                } else if (align(c) == FlexAlign.FLEX_END) {
                    off = free;
                }
                pos[i][ca] = crossPos + mg[i][cs] + off;
            }
            // Advances by the line's cross size, its stretch share and any space-between or
            // space-around gap.
            crossPos += lc + between;
        }
        float[] xy = new float[2];
        for (int i = 0; i < k; i++) {
            FlexNode c = items.get(i);
            // Mirroring: in a container 300 wide, an item at 20 with width 50 lands at 230.
            xy[ma] = mrev ? mOut[ma] - pos[i][ma] - sz[i][ma] : pos[i][ma];
            xy[ca] = crev ? mOut[ca] - pos[i][ca] - sz[i][ca] : pos[i][ca];
            // Relative offsets apply to every non-static item, with percentages of the inner size.
            if (c.mPositionType != FlexPositionType.STATIC) {
                xy[0] += c.offset(0, in[0]);
                xy[1] += c.offset(1, in[1]);
            }
            c.place(xy[0], xy[1], sz[i][0], sz[i][1], in[0]);
        }
        for (FlexNode c : abs) {
            // fixed boxes are placed in the root's box, absolute ones in this node's padding box
            boolean fixed = c.mPositionType == FlexPositionType.FIXED;
            FlexNode r = root();
            // Fixed children use the root's raw style size, where percentages give NaN; absolute
            // ones use this node's final size.
            float[] outer = fixed ? new float[]{res(r.mSize[0], NaN), res(r.mSize[1], NaN)} : mOut.clone();
            // The containing block is that box minus borders, the padding box; fixed children
            // subtract no border.
            float[] bd = fixed ? new float[4] : mBorder, cb = {outer[0] - bd[0] - bd[2], outer[1] - bd[1] - bd[3]}, cm = new float[4];
            for (int e = 0; e < 4; e++) cm[e] = c.margin(e, cb[0]);
            for (int a = 0; a < 2; a++) {
                float l = res(c.mPosition[a], cb[a]), t = res(c.mPosition[a + 2], cb[a]);
                s[a] = c.box(c.mSize[a], a, cb[a], cb[0]);
                // Opposite insets set the size when none is given: 300 wide with left 10, right 20
                // and no margins gives 270.
                if (!def(s[a]) && def(l) && def(t)) s[a] = cb[a] - l - t - cm[a] - cm[a + 2];
                // Without a size, the width becomes AT_MOST the containing width less margins when
                // that width is known; the height stays UNDEFINED.
                m[a] = def(s[a]) ? EXACTLY : a == 0 && def(cb[0]) ? AT_MOST : UNDEFINED;
                s[a] = def(s[a]) ? c.bound(a, s[a], cb[a], cb[0]) : m[a] == AT_MOST ? Math.max(cb[0] - cm[0] - cm[2], 0f) : NaN;
            }
            if (m[0] != EXACTLY || m[1] != EXACTLY) {
                c.layout(s[0], m[0], s[1], m[1], cb[0], cb[1], dir, false);
                s[0] = c.mOut[0];
                s[1] = c.mOut[1];
            }
            c.layout(s[0], EXACTLY, s[1], EXACTLY, cb[0], cb[1], dir, true);
            for (int a = 0; a < 2; a++) {
                float l = res(c.mPosition[a], cb[a]), t = res(c.mPosition[a + 2], cb[a]);
                // A start inset counts from the border edge, an end inset back from the far side
                // by the size, and with neither the box sits at this node's start inset, or at 0
                // for fixed; 300 wide with right 10, width 50 and no border or margin gives 240.
                xy[a] = def(l) ? bd[a] + l + cm[a]
                        : def(t) ? outer[a] - bd[a + 2] - t - cm[a + 2] - s[a]
                        : (fixed ? 0 : pb(a, ow)) + cm[a];
            }
            c.place(xy[0], xy[1], s[0], s[1], cb[0]);
        }
    }

    // shares the free main space of a line by flex-grow, or takes the overflow by flex-shrink times basis;
    // items clamped by min/max are frozen and the rest shared again
    private static void resolveFlexible(List<FlexNode> items, int from, int to, float[] basis, float[][] sz, float[][] mg,
                                        int ma, float[] in, float target, boolean grow) {
        // The arrays run up to to so their indexes match the items list; only from to to-1 is
        // used.
        boolean[] frozen = new boolean[to];
        float[] diff = new float[to];
        for (int i = from; i < to; i++) {
            // Items without a factor are frozen from the start at the clamped basis the caller
            // already set.
            frozen[i] = (grow ? items.get(i).mFlexGrow : items.get(i).mFlexShrink * basis[i]) == 0;
        }
        while (true) {
            float rest = target, factors = 0, violation = 0;
            for (int i = from; i < to; i++) {
                // Free space is the target minus frozen sizes, unfrozen bases and every margin of
                // the line.
                rest -= (frozen[i] ? sz[i][ma] : basis[i]) + mg[i][ma] + mg[i][ma + 2];
                if (!frozen[i]) factors += grow ? items.get(i).mFlexGrow : items.get(i).mFlexShrink * basis[i];
            }
            if (factors == 0) return;
            for (int i = from; i < to; i++) {
                if (frozen[i]) continue;
                FlexNode c = items.get(i);
                // Growth is shared by grow over a sum floored at 1, so a lone item with grow 0.5
                // and 100 free gets 50; shrinking weighs shrink times basis, so -60 over bases 100
                // and 200 gives -20 and -40.
                float t = basis[i] + rest * (grow ? c.mFlexGrow / Math.max(factors, 1f) : c.mFlexShrink * basis[i] / factors);
                sz[i][ma] = c.bound(ma, t, in[ma], in[0]);
                diff[i] = sz[i][ma] - t;
                violation += diff[i];
            }
            if (FloatUtil.floatsEqual(violation, 0f)) return;
            for (int i = from; i < to; i++) {
                // Net clamping up freezes the items that were clamped up, net clamping down those
                // clamped down; at least one item freezes each round, so the loop ends.
                if (!frozen[i] && (violation > 0 ? diff[i] > 0 : diff[i] < 0)) frozen[i] = true;
            }
        }
    }
    // endregion
}
