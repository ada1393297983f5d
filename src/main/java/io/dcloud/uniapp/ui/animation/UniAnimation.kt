/*
 * Runs keyframe animations and provides helpers that the transition code also uses. UniAnimation
 * parses its options with parseTime and parseInterpolator and gives each keyframe an offset. On
 * the main thread it then drives a 0..1 ValueAnimator whose every tick finds the surrounding
 * keyframe pair and hands it to applyAnimatedStyles. applyAnimatedStyles writes opacity and
 * transform straight to the host view and pushes colours, and the finished opacity, through
 * updateComponentStyles. applyTransform resolves both transform strings with
 * UniAnimationBean.Style and blends each view property, and mainHandler is the one main-looper
 * handler that orders creation and cancelling of animators.
 */
package io.dcloud.uniapp.ui.animation

import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.ui.component.BasicComponent
import io.dcloud.uniapp.util.ResourceUtils
import io.dcloud.uniapp.util.UniUtil

/**
 * element.animate(keyframes, options): runs the keyframes on the node's view at once. options is
 * a duration in ms or a map of duration, delay, iterations and easing. Keyframes without an
 * offset are spread evenly.
 */
class UniAnimation(keyframes: List<Map<String, Any?>>, options: Any, val node: DomNode) : IAnimation {
    /**
     * Set and cleared only inside mainHandler posts, so start and cancel run in posting order on
     * the main thread; it is null before the posted start runs and after cancel.
     */
    private var mAnimator: ValueAnimator? = null

    init {
        val opts = options as? Map<*, *>
        // A bare number or time string as options is the duration itself; with a map its duration
        // key is used, and a missing key falls through to the map, which parseTime turns into 0.
        val duration = parseTime(opts?.get("duration") ?: options)
        val delay = parseTime(opts?.get("delay"))
        // repeatCount counts extra runs, so iterations 3 becomes 2, a missing value becomes 1 - 1
        // = 0 (one run), and "Infinity" repeats forever.
        val iterations = opts?.get("iterations").let { if (it == "Infinity") ValueAnimator.INFINITE else UniUtil.getInt(it, 1) - 1 }
        val easing = parseInterpolator(opts?.get("easing"))
        // Empty keyframe maps are dropped before offsets are assigned, so they take no slot in the
        // even spread.
        val frames = keyframes.filter { it.isNotEmpty() }
        if (frames.isNotEmpty()) {
            // Explicit offsets are kept; others are index / (count - 1), so three frames give 0,
            // 0.5 and 1, and a lone frame gets 1 so it is the end state.
            val offsets = frames.mapIndexed { i, f ->
                (f["offset"] as? Number)?.toFloat() ?: if (frames.size == 1) 1f else i.toFloat() / (frames.size - 1)
            }
            // The animator is built and started on the main looper because its update listener
            // writes view properties.
            mainHandler.post {
                mAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    this.duration = duration
                    startDelay = delay
                    repeatCount = iterations
                    interpolator = easing
                    addUpdateListener {
                        val t = it.animatedValue as Float
                        // Picks the first keyframe whose offset reaches the current progress, or
                        // the last frame when progress is past every offset; offsets 0, 0.5, 1 at
                        // t = 0.7 give i = 2.
                        val i = offsets.indexOfFirst { o -> o >= t }.let { n -> if (n < 0) offsets.size - 1 else n }
                        // Progress at or before the first offset shows that frame fully, with no
                        // blending.
                        if (i == 0) {
                            applyAnimatedStyles(node, frames[0], frames[0], 1f)
                        } else {
                            val span = offsets[i] - offsets[i - 1]
                            // Local fraction within the pair: t = 0.7 between offsets 0.5 and 1
                            // gives (0.7 - 0.5) / 0.5 = 0.4, and two equal offsets jump straight
                            // to the later frame.
                            applyAnimatedStyles(node, frames[i - 1], frames[i], if (span <= 0f) 1f else (t - offsets[i - 1]) / span)
                        }
                    }
                    start()
                }
            }
        }
    }

    /**
     * Posted like the start, so a cancel made right after construction runs once the animator
     * exists and stops it.
     */
    override fun cancel() {
        mainHandler.post {
            mAnimator?.cancel()
            mAnimator = null
        }
    }
}

/**
 * Shared by UniAnimation and UniTransition so all their animator work runs in posting order on the
 * main thread.
 */
internal val mainHandler = Handler(Looper.getMainLooper())

/**
 * ms from a number (ms) or "0.3s" / "200ms".
 */
internal fun parseTime(value: Any?): Long {
    // Numbers are taken as milliseconds and truncated; any other non-string value gives 0.
    if (value is Number) return value.toLong()
    val s = (value as? String)?.trim() ?: return 0L
    return try {
        // "ms" is checked before "s" because both end in s: "200ms" gives 200, "0.3s" gives 300
        // and "150" gives 150.
        if (s.endsWith("ms")) s.dropLast(2).toFloat().toLong()
        else if (s.endsWith("s")) (s.dropLast(1).toFloat() * 1000).toLong()
        else s.toFloat().toLong()
    } catch (e: NumberFormatException) {
        // Unreadable text such as "fast" means no duration or delay rather than an error.
        0L
    }
}

internal fun parseInterpolator(value: Any?): TimeInterpolator {
    // Missing or non-string easing falls back to "ease"; each named easing is a set of
    // cubic-bezier control points, and linear returns early because it needs no curve.
    val s = (value as? String)?.trim() ?: "ease"
    val p = when (s) {
        "linear" -> return LinearInterpolator()
        "ease-in" -> floatArrayOf(.42f, 0f, 1f, 1f)
        "ease-out" -> floatArrayOf(0f, 0f, .58f, 1f)
        "ease-in-out" -> floatArrayOf(.42f, 0f, .58f, 1f)
        else -> Regex("cubic-bezier\\(([^)]*)\\)").find(s)?.groupValues?.get(1)?.split(',')
            ?.mapNotNull { it.trim().toFloatOrNull() }?.takeIf { it.size == 4 }?.toFloatArray()
            ?: floatArrayOf(.25f, .1f, .25f, 1f)
    }
    // PathInterpolator takes the control points x1, y1, x2, y2 of a curve from (0,0) to (1,1);
    // unknown names and a cubic-bezier without four readable numbers arrive here with the ease
    // points.
    return PathInterpolator(p[0], p[1], p[2], p[3])
}

/**
 * Styles that can move between two values on the view: opacity, transform and colours.
 */
internal fun isAnimatable(key: String) = key == "opacity" || key == "transform" || key.endsWith("Color")

/**
 * Puts the node's view at fraction between from and to for each animatable key of to; at 1 the
 * colours and opacity are handed to the component as styles.
 */
internal fun applyAnimatedStyles(node: DomNode, from: Map<String, Any?>, to: Map<String, Any?>, fraction: Float) {
    // Nodes without a BasicComponent or a created host view are skipped for this frame.
    val component = node.component as? BasicComponent<*> ?: return
    val view = component.getHostView() ?: return
    val commit = mutableMapOf<String, Any>()
    // Only keys of the target frame move; a key present only in from keeps whatever the view
    // shows.
    for ((key, target) in to) {
        if (target == null || !isAnimatable(key)) continue
        // A key missing from from starts at its target value, so it is applied unchanged.
        val start = from[key] ?: target
        when {
            key == "opacity" -> {
                val a = UniUtil.getFloat(start, 1f)
                // Alpha is set directly on every frame, so 0 to 1 at fraction 0.25 gives 0.25;
                // only the end value is committed as a style, so the component's stored opacity
                // matches once the animation is done.
                view.alpha = a + (UniUtil.getFloat(target, 1f) - a) * fraction
                if (fraction >= 1f) commit[key] = target
            }
            // Transform is written only to view properties and is never committed as a style.
            key == "transform" -> applyTransform(view, start.toString(), target.toString(), fraction)
            else -> {
                // Colours go through updateComponentStyles on every frame, with 0 passed as the
                // fallback colour.
                val c0 = ResourceUtils.getColor(start.toString(), 0)
                val c1 = ResourceUtils.getColor(target.toString(), 0)
                // ArgbEvaluator blends alpha, red, green and blue separately into a #aarrggbb
                // string, and at the end the target is passed exactly as written.
                commit[key] = if (fraction >= 1f) target else String.format("#%08x", ArgbEvaluator().evaluate(fraction, c0, c1) as Int)
            }
        }
    }
    // One style update per frame carries all colour changes and the finished opacity together.
    if (commit.isNotEmpty()) component.updateComponentStyles(commit)
}

/**
 * Both strings are parsed again on every tick against the view's current size, so percentages
 * follow layout; origin is null, and the pivots it yields are not applied to the view.
 */
private fun applyTransform(view: View, from: String, to: String, fraction: Float) {
    val a = UniAnimationBean.Style()
    val b = UniAnimationBean.Style()
    // An unreadable number, or a function with no arguments, throws here; the frame then leaves
    // the transform as it was.
    try {
        a.init(null, from, view.width, view.height)
        b.init(null, to, view.width, view.height)
    } catch (e: RuntimeException) {
        return
    }
    // Linear blend by the already eased fraction: translateX 0 to 100 at 0.3 gives 30.
    fun lerp(x: Float, y: Float) = x + (y - x) * fraction
    // Functions absent from a string keep the Style defaults (0 for offsets and angles, 1 for
    // scale), so "scale(2)" to "rotate(90deg)" also moves the scale back to 1.
    view.translationX = lerp(a.translateX, b.translateX)
    view.translationY = lerp(a.translateY, b.translateY)
    view.scaleX = lerp(a.scaleX, b.scaleX)
    view.scaleY = lerp(a.scaleY, b.scaleY)
    view.rotation = lerp(a.rotate, b.rotate)
    view.rotationX = lerp(a.rotateX, b.rotateX)
    view.rotationY = lerp(a.rotateY, b.rotateY)
}
