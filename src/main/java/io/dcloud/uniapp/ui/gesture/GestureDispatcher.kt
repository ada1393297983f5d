/*
 * Turns Android touch input on a component's host view into page-level touch, click and longpress
 * events sent through that component. onTouchEvent maps each masked action to a touch type, builds
 * a TouchEvent only when the component listens for that type, and then feeds the same event to a
 * GestureDetector whose callbacks produce click and longpress. Page coordinates are converted to
 * dip, shifted by the scroll of every ancestor, and offset by the component's pageX/pageY; screen
 * coordinates come from the host view's global visible rect. dispatchClick is reset on every down
 * and cleared by preventDefault. lastMoveTouchEvents and lastPointerIndex carry state between
 * successive events to decide which touches changed.
 */
package io.dcloud.uniapp.ui.gesture

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import io.dcloud.uniapp.runtime.MouseEvent
import io.dcloud.uniapp.runtime.Touch
import io.dcloud.uniapp.runtime.TouchEvent
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.TextComponent
import io.dcloud.uniapp.util.UniUtil
import io.dcloud.uts.UTSArray

class GestureDispatcher : GestureDetector.SimpleOnGestureListener {

  /**
   * The detector exists only if getContext() returns non-null; without it, click and longpress
   * never fire and the detector adds nothing to onTouchEvent's result.
   */
  constructor(component: IComponent) {
    this.component = component
    component.getContext()?.let {
      mGestureDetector = GestureDetector(it, this)
    }
  }

  val component: IComponent
  private var disallowIntercept: Boolean = false
  private var lastPointerIndex: Int = 0
  /**
   * Sentinel position meaning "use the current sample" rather than a historical index into the
   * MotionEvent.
   */
  private val CUR_EVENT: Int = -1
  /**
   * Gates click dispatch for the current gesture: set on each down, cleared by preventDefault.
   */
  private var dispatchClick: Boolean = true
  private var mGestureDetector: GestureDetector? = null
  /**
   * Scratch objects reused on every conversion; results are copied into fresh PointF instances
   * before being returned.
   */
  private val globalRect = Rect()
  private val globalOffset = Point()
  private val globalEventOffset = Point()
  private val locEventOffset = PointF()
  private val locLeftTop = PointF()
  /**
   * Touches from the previous touchmove, indexed by pointer index, used to detect which pointers
   * moved; emptied on touchend and touchcancel.
   */
  private val lastMoveTouchEvents = mutableListOf<Touch>()

  /**
   * True only when styleMap is non-empty and its pointerEvents entry equals "none"; an empty map
   * or a missing key gives false.
   */
  private fun pointerEventsIsNone():Boolean {
    return component.componentData.styleMap.takeIf { it.isNotEmpty() }?.let {
      "none" == it["pointerEvents"]
    } ?: false
  }

  /**
   * With pointer-events none, returns true without forwarding anything; otherwise forwards the
   * action to the hover class, if one exists, and returns false.
   */
  fun dispatchPointerEvent(event:MotionEvent):Boolean {
    if (pointerEventsIsNone()) {
      return true
    }
    when(event.getActionMasked()) {
      MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN-> component.getHoverClass()?.handleMotionEvent("touchstart",event)
      MotionEvent.ACTION_UP , MotionEvent.ACTION_POINTER_UP->component.getHoverClass()?.handleMotionEvent("touchend",event)
      MotionEvent.ACTION_MOVE ->component.getHoverClass()?.handleMotionEvent("touchmove",event)
      MotionEvent.ACTION_CANCEL -> component.getHoverClass()?.handleMotionEvent("touchcancel",event)
      else-> {}
    }
    return false
  }
  fun onTouchEvent(v: View,event: MotionEvent): Boolean {
    var result = false
    when (event.getActionMasked()) {
      MotionEvent.ACTION_DOWN -> {
        dispatchClick = true
        result = handleMotionEvent("touchstart", event)
        }

      MotionEvent.ACTION_POINTER_UP ,  MotionEvent.ACTION_UP ->{
        // Releases any earlier disallow-intercept request before the end event, so the parent can
        // intercept the next gesture.
        finishDisallowInterceptTouchEvent(v)
        result = handleMotionEvent("touchend", event)
      }
      MotionEvent.ACTION_MOVE -> result = handleMotionEvent("touchmove", event)
      MotionEvent.ACTION_CANCEL -> {
        finishDisallowInterceptTouchEvent(v)
        result = handleMotionEvent("touchcancel", event)
      }
      MotionEvent.ACTION_POINTER_DOWN -> {
        dispatchClick = true
        result = handleMotionEvent("touchstart", event)
        }
      else -> result

    }
    // A stopPropagation listener stops the parent from intercepting. The argument is true whenever
    // the call happens, because the call is skipped when there is no parent.
    if (isStopPropagation()) {
      val hasParent = v.parent != null
      v.parent?.requestDisallowInterceptTouchEvent(hasParent)
    }
    // The detector sees every event, even ones already handled, so tap and long-press detection
    // follow the full stream; either source returning true marks the event consumed.
    result = result or (mGestureDetector?.onTouchEvent(event) ?: false)
    return result
  }

  /**
   * Coordinates are computed only when a listener for this type is registered; returning true
   * reports the event as consumed.
   */
  private fun handleMotionEvent(type: String, event: MotionEvent): Boolean {
    if (component.containsGesture(type)) {
      component.sendEvent(
        type,
        createFireEventParam(type,event,CUR_EVENT,null)
      )
      return true
    }
    return false
  }
  open override fun onDoubleTap(e: MotionEvent): Boolean {
    return super.onDoubleTap(e)
  }

  /**
   * Returning true makes the detector report ACTION_DOWN as handled, so the view keeps receiving
   * the gesture even without touch listeners.
   */
  open override fun onDown(e: MotionEvent): Boolean {
    return true
  }

  open override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
    return super.onSingleTapConfirmed(e)
  }

  open override  fun onSingleTapUp(e: MotionEvent): Boolean {
    // After preventDefault, the tap is swallowed: it is consumed but sends no click.
    if (!dispatchClick) return true
    if(component.containsGesture("click")) {
      val clickEvent = createClickEventParam(e)
      // A TextComponent whose host view exists but has no textLayout yet sends no click, and the
      // event built above is discarded.
      if (component is TextComponent) {
          if(component.hostView !=null && component.hostView!!.textLayout==null){
          return false
          }
      }
      component.sendEvent("click", clickEvent)
      return true
    }
    return false
  }

  /**
   * Client and offset coordinates both use the position without the host's own scroll; page
   * coordinates include it; the screen position comes from the global rect.
   */
  private fun createClickEventParam(e: MotionEvent): MouseEvent{
    val offsetWithScroll =
      getEventLocInPageCoordinate(e, e.actionIndex, true)
    val offsetWithoutScroll =
      getEventLocInPageCoordinate(e, e.actionIndex, false)
    val screenEventPointF = getEventLocInScreenCoordinate(e, e.actionIndex)
    return MouseEvent(
      "click",
      offsetWithoutScroll.x,
      offsetWithoutScroll.y,
      offsetWithoutScroll.x,
      offsetWithoutScroll.y,
      offsetWithScroll.x,
      offsetWithScroll.y,
      screenEventPointF.x,
      screenEventPointF.y,
    )
  }

  /**
   * Goes through the same builder as touchstart, so the pointer that went down is reported as the
   * changed touch.
   */
  open override fun onLongPress(e: MotionEvent) {
    handleMotionEvent("longpress",e)
  }

  private fun isStopPropagation(): Boolean {
    return component.containsEvent("stopPropagation")
  }

  private fun createFireEventParam(type:String, motionEvent: MotionEvent, pos: Int, state: String?): TouchEvent {
    val allTouches = mutableListOf<Touch>();
    val changedTouches = mutableListOf<Touch>();
    var touch: Touch?
    val pointCount: Int
    var i: Int;

    when(type){
      "touchstart", "longpress"-> {
        // Records which pointer went down. changedTouches holds only that pointer, while
        // allTouches holds every pointer, including the new one.
        lastPointerIndex = motionEvent.actionIndex
        touch = createTouch(motionEvent, pos, lastPointerIndex)
        changedTouches.add(touch)
        pointCount = motionEvent.pointerCount
        i = 0;
        while (i < pointCount) {
          touch = createTouch(motionEvent, pos, i)
          allTouches.add(touch)
          i++
        }
      }
      "touchend","touchcancel"-> {
        // ACTION_UP resets lastPointerIndex to 0, but ACTION_POINTER_UP keeps it. The lifting
        // pointer appears only in changedTouches: if pointer index 1 of two lifts, changed is [1]
        // and all is [0].
        lastMoveTouchEvents.clear()
        if (motionEvent.actionMasked == MotionEvent.ACTION_UP) {
          lastPointerIndex = 0;
        }
        val cIndex = motionEvent.actionIndex
        touch = createTouch(motionEvent, pos, cIndex)
        changedTouches.add(touch)
        pointCount = motionEvent.pointerCount
        i = 0;
        while (i < pointCount) {
          if (i != cIndex) {
            touch = createTouch(motionEvent, pos, i)
            allTouches.add(touch)
          }
          i++
        }
      }
      "touchmove"-> {
        pointCount = motionEvent.pointerCount
        i = 0;
        while (i < pointCount) {
          touch = createTouch(motionEvent, pos, i)
          allTouches.add(touch)
          // A pointer counts as changed if it has no previous sample, is lastPointerIndex, or its
          // dip screen position moved. Example: pointer 0 stayed at (100,200) and lastPointerIndex
          // is 1, so only pointer 1 is reported.
          if (i < lastMoveTouchEvents.size) {
            val lastEvent = lastMoveTouchEvents[i]
            if (lastPointerIndex == i) {
              changedTouches.add(touch)
            } else {
              if (touch.screenX != lastEvent.screenX || touch.screenY != lastEvent.screenY) {
                changedTouches.add(touch)
              }
            }
          } else {
            changedTouches.add(touch)
          }
          i++
        }
        // Snapshot of this move's touches for comparison with the next one.
        lastMoveTouchEvents.clear()
        lastMoveTouchEvents.addAll(allTouches)
      }
    }

    return TouchEvent(this,
      type,
      UTSArray.fromNative(allTouches),
      UTSArray.fromNative(changedTouches)
    )
  }

  /**
   * With pos equal to CUR_EVENT, the current sample is read; any other pos is used as a historical
   * sample index.
   */
  private fun createTouch(motionEvent: MotionEvent, pos: Int, pointerIndex: Int): Touch {
    var offsetWithScroll: PointF
    var offsetWithoutScroll: PointF
    var screenEventPointF: PointF
    if (pos == CUR_EVENT) {
      offsetWithScroll = getEventLocInPageCoordinate(
        motionEvent,
        pointerIndex,
        true
      )
      offsetWithoutScroll = getEventLocInPageCoordinate(
        motionEvent,
        pointerIndex,
        false
      )
      screenEventPointF = getEventLocInScreenCoordinate(motionEvent, pointerIndex)
    } else {
      offsetWithScroll = getEventLocInPageCoordinate(
        motionEvent,
        pointerIndex,
        pos,
        true
      )
      offsetWithoutScroll = getEventLocInPageCoordinate(
        motionEvent,
        pointerIndex,
        pos,
        false
      )
      screenEventPointF = getEventLocInScreenCoordinate(
        motionEvent,
        pointerIndex,
        pos
      )
    }
    var touch = createTouch(
      screenEventPointF, offsetWithScroll, offsetWithoutScroll,
      motionEvent.getPointerId(pointerIndex).toFloat()
    )
    // MotionEvent.pressure is the first pointer's pressure. force keeps the default 1 unless that
    // value lies strictly between 0 and 1.
    if (motionEvent.pressure > 0 && motionEvent.pressure < 1) {
      touch.force = motionEvent.pressure
    }
    return touch
  }
  private fun getEventLocInPageCoordinate(
    motionEvent: MotionEvent,
    pointerIndex: Int,
    calculateScroll: Boolean
  ): PointF {
    return getEventLocInPageCoordinate(motionEvent, pointerIndex, CUR_EVENT, calculateScroll)
  }
  private fun getEventLocInPageCoordinate(
    motionEvent: MotionEvent,
    pointerIndex: Int, position: Int,
    calculateScroll: Boolean
  ): PointF {
    val eventX: Float
    val eventY: Float
    if (position == CUR_EVENT) {
      eventX = motionEvent.getX(pointerIndex)
      eventY = motionEvent.getY(pointerIndex)
    } else {
      eventX = motionEvent.getHistoricalX(pointerIndex, position)
      eventY = motionEvent.getHistoricalY(pointerIndex, position)
    }
    return getEventLocInPageCoordinate(eventX, eventY, calculateScroll)
  }

  /**
   * Converts a view-local position to page coordinates in dip.
   */
  private fun getEventLocInPageCoordinate(
    eventX: Float,
    eventY: Float,
    calculateScroll: Boolean
  ): PointF {

    // 点击坐标是相对消耗其手指点击事件的view本身，要区分于viewgroup，需要减去所有父容器的 scrollx scrolly 偏移，
    // 再加上组件的页面坐标，才是真正的页面坐标
    locEventOffset.set(UniUtil.value2dip(eventX), UniUtil.value2dip(eventY));
    locLeftTop.set(0f, 0f);
    var v2: View? = component.hostView
    if (v2 != null) {
      // Walks the ancestors and subtracts each one's scroll. The host view's own scroll is
      // excluded here because the walk starts at its parent.
      do {
        val parent = v2?.getParent() as? View
        parent?.let { p->
          locLeftTop.offset(-p.scrollX.toFloat(), -p.scrollY.toFloat())
        }
        val parent2 = v2?.getParent()
        v2 = if (parent2 is View) parent2 else null
      } while (v2 != null)
    }
    // The with-scroll variant adds the host view's own scroll back.
    if (calculateScroll) {
      component.hostView?.let {
        locLeftTop.offset(it.scrollX.toFloat(), it.scrollY.toFloat())
      }
    }
    // 这里需要将组件的 pageX 和 pageY 偏移也加入进去
    locLeftTop.set(UniUtil.value2dip(locLeftTop.x) + component.componentData.pageX, UniUtil.value2dip(locLeftTop.y) + component.componentData.pageY);
    // Example: local y converts to 20, ancestor scroll to 30 and pageY is 100, giving 20 - 30 +
    // 100 = 90.
    locEventOffset.offset(locLeftTop.x, locLeftTop.y);
    return PointF(locEventOffset.x, locEventOffset.y)
  }

  private fun getEventLocInScreenCoordinate(motionEvent: MotionEvent, pointerIndex: Int): PointF {
    return getEventLocInScreenCoordinate(motionEvent, pointerIndex, CUR_EVENT)
  }

  private fun getEventLocInScreenCoordinate(
    motionEvent: MotionEvent,
    pointerIndex: Int, position: Int
  ): PointF {
    val eventX: Float
    val eventY: Float
    if (position == CUR_EVENT) {
      eventX = motionEvent.getX(pointerIndex)
      eventY = motionEvent.getY(pointerIndex)
    } else {
      eventX = motionEvent.getHistoricalX(pointerIndex, position)
      eventY = motionEvent.getHistoricalY(pointerIndex, position)
    }
    return getEventLocInScreenCoordinate(eventX, eventY)
  }

  /**
   * getGlobalVisibleRect writes the host view's root-relative offset into globalOffset. Event
   * coordinates are truncated to Int before being shifted, and with no host view the offset stays
   * (0,0).
   */
  private fun getEventLocInScreenCoordinate(eventX: Float, eventY: Float): PointF {
    // 计算基于屏幕左上角的坐标
    globalRect.set(0, 0, 0, 0)
    globalOffset.set(0, 0)
    globalEventOffset.set(eventX.toInt(), eventY.toInt())
    component.hostView?.let {
      it.getGlobalVisibleRect(globalRect, globalOffset)
    }
    globalEventOffset.offset(globalOffset.x, globalOffset.y)
    return PointF(
      UniUtil.value2dip(globalEventOffset.x),
      UniUtil.value2dip(globalEventOffset.y)
    )
  }


  /**
   * Client coordinates come from the position without the host's scroll, page coordinates from the
   * position with it, and force starts at 1.
   */
  private fun createTouch(
    screenXY: PointF,
    pageXY: PointF,
    pageXYWithoutScroll: PointF,
    pointerId: Float
  ): Touch {
    var touch = Touch()
    touch.clientX = pageXYWithoutScroll.x
    touch.clientY = pageXYWithoutScroll.y

    touch.pageX = pageXY.x
    touch.pageY = pageXY.y

    touch.screenX = screenXY.x
    touch.screenY = screenXY.y

    touch.identifier = pointerId
    touch.force = 1f
    return touch
  }

  private fun finishDisallowInterceptTouchEvent(v: View?) {
    v?.let {
      v.parent?.let {
        it.requestDisallowInterceptTouchEvent(false)
      }
    }
  }

   fun setRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    this.disallowIntercept = disallowIntercept
  }

  fun isRequestDisallowInterceptTouchEvent(): Boolean {
   return disallowIntercept
  }

  /**
   * Stops the parent from intercepting until the next up or cancel releases it, and suppresses
   * click until the next down resets dispatchClick.
   */
  fun preventDefault() {
    component.hostView?.let {
      it.parent?.let {
        it.requestDisallowInterceptTouchEvent(true)
      }
    }
    dispatchClick = false
  }

}
