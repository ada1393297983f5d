/*
 * Collects UI work triggered by DOM changes into one task set per component and replays it in
 * `batch` as phases. Within each component, removals run before creations; then come layouts, then
 * attribute, style, event and extra updates, then any other tasks. The component list and task map
 * last only until `onRenderFinish`, so each task runs in at most one batch. The `sync` paths of
 * `updateAttrs` and `updateStyles` skip the queue and apply at once. The remaining members look up
 * pages or popups by id and delete, move or rebuild host views directly.
 */
package io.dcloud.uniapp.ui

import io.dcloud.uniapp.appframe.UniApp
import io.dcloud.uniapp.dom.UniDomPropsBinding
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.list.ListItemNode
import io.dcloud.uniapp.runtime.Event
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.PageEvent
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.IContainerComponent
import io.dcloud.uniapp.ui.view.refresh.wrapper.BounceSmartScrollerView
import io.dcloud.uniapp.ui.view.scroller.IScrollerView
import kotlin.math.roundToInt

class UniRenderManager(val app: UniApp) {
  val TAG: String = "UniRenderManager"

  /**
   * Keeps components in first-queued order, which is the order each phase visits them; tasks are
   * looked up by `component.id`.
   */
  private val mRenderComponent: MutableList<IComponent> = mutableListOf()
  private val mRenderComponentTasks = mutableMapOf<String, RenderTaskSet>()

  /**
   * A null component yields null, so the caller's task is dropped. A component whose id is already
   * in the map gets the existing set rather than a new one.
   */
  private fun addUpdateComponent(component: IComponent?): RenderTaskSet? {
    component?.let {
      if (!mRenderComponent.contains(component)) {
        mRenderComponent.add(component)
      }
      if (!mRenderComponentTasks.containsKey(component.id)) {
        mRenderComponentTasks.put(
          component.id,
          RenderTaskSet(component)
        )
      }
      return mRenderComponentTasks[component.id]
    }
    return null
  }

  /**
   * Each phase loops over every component before the next starts, so all layouts precede all
   * updates. A throwing task skips the rest of the batch, but `onRenderFinish` still runs and
   * discards what was left queued.
   */
  fun batch() {
    onRenderStart()

    try {
      // Removal and creation alternate per component, so one component's creations can run before
      // a later component's removals.
      for (component in mRenderComponent) {
        if (!component.isDestroyed()) {
          mRenderComponentTasks[component.id]?.let {
            it.execRemove()
          }
          mRenderComponentTasks[component.id]?.let {
            it.execCreate()
          }
        }
      }
      for (component in mRenderComponent) {
        if (!component.isDestroyed()) {
          mRenderComponentTasks[component.id]?.let {
            it.execLayout()
          }
        }
      }
      for (component in mRenderComponent) {
        if (!component.isDestroyed()) {
          mRenderComponentTasks[component.id]?.let {
            it.execUpdate()
          }
        }
      }
      for (component in mRenderComponent) {
        if (!component.isDestroyed()) {
          mRenderComponentTasks[component.id]?.let {
            it.execOther()
          }
        }
      }

    } catch (e: java.lang.Exception) {
      e.printStackTrace()
    }
    onRenderFinish()
  }


  private fun onRenderStart() {
    for (component in mRenderComponent) {
      component?.let {
        if (!it.isDestroyed()) {
          it.onRenderStart()
        }
      }
    }
  }

  private fun onRenderFinish() {
    for (component in mRenderComponent) {
      component?.let {
        if (!it.isDestroyed()) {
          it.onRenderFinish()
        }
      }
    }
    // Each set is cleared before the map itself is emptied.
    mRenderComponentTasks.entries.forEach { it.value.clear() }
    mRenderComponent.clear()
    mRenderComponentTasks.clear()
  }

  fun addRenderTask(domNode: DomNode?, task: RenderTask) {
    val set = domNode?.component?.let {
      addUpdateComponent(it)
    }
    set?.addOtherTask(task)
  }

  /**
   * A lazy component queues nothing here. The queued task checks `hasHostView()`, so queuing it
   * twice creates the host view once.
   */
  fun createComponentHostView(component: IComponent?) {
    component?.componentData?.let {
      if (it.lazy) {
        return
      }
    }
    val set = addUpdateComponent(component)
    set?.addCreateTask(object : RenderTask {
      override fun exec(component: IComponent) {
        if (component is IContainerComponent && !component.hasHostView()) {
          component.createComponentHostView()
        }
      }
    })
  }

  fun removeComponent(child: IComponent?, parent: IComponent?) {
    // The task sits in the parent's set and receives the parent as `component`; a null parent
    // drops it.
    val task = object : RenderTask {
      override fun exec(component: IComponent) {
        child?.let {
          component.removeChildComponent(it)
        }
      }
    }
    val set = addUpdateComponent(parent)
    set?.addRemoveTask(task)
  }

  fun addComponent(child: DomNode, parent: DomNode, realIndex: Int) {
    val childComponent = child.component
    val parentComponent = parent.component
    // Registers the parent even when no child task follows, so the parent still receives the
    // render start and finish callbacks.
    addUpdateComponent(parentComponent)
    // A list item whose `x` is still NaN is not attached here; `updateLayout` calls this again
    // while its component has no parent.
    if (child !is ListItemNode || !child.x.isNaN()) {
      addUpdateComponent(childComponent)?.addCreateTask(object : RenderTask {
        override fun exec(component: IComponent) {
          parentComponent?.apply {
            // realIndex counts comments and may be stale once several moves of one batch are applied: the
            // place is taken among the siblings the parent holds now
            addChildComponent(component, parent.childNodes.takeWhile { it !== child }.count { (it as? DomNode)?.component?.parent === this })
            this@UniRenderManager.createChildHostView(this, component)
          }
        }
      })
    }
  }

  /**
   * 在创建完childComponent后
   */
  internal fun createChildHostView(parent: IComponent?, child: IComponent) {
    // If either side is lazy, nothing runs, including `bindData` and the `isRenderFinish` flag.
    parent?.takeIf {
      !it.componentData.lazy && !child.componentData.lazy
    }?.let {
      if (it is IContainerComponent) {
        if (!it.hasHostView()) {
          it.createComponentHostView()
        }
        it.createChildViewAt(child)
      }
      child?.bindData()
      child?.isRenderFinish = true
    }
  }

  /**
   * In both modes `componentAttrs` is updated immediately, so a later call is compared against
   * values that may not be applied yet. The filtered map is what gets applied, either now or in
   * the update phase.
   */
  fun updateAttrs(node: DomNode, attrs: Map<String, Any>, sync: Boolean) {
    if (sync) {
      val props = UniDomPropsBinding.checkUpdateProps(node.componentAttrs, attrs)
      if (props.isNotEmpty()) {
        node.componentAttrs.putAll(props)
        node.component?.updateComponentAttrs(props)
      }
    } else {
      val props = UniDomPropsBinding.checkUpdateProps(node.componentAttrs, attrs)
      if (props.isNotEmpty()) {
        node.componentAttrs.putAll(props)
        val set = addUpdateComponent(node.component)
        set?.addUpdateTask(object : RenderTask {
          override fun exec(component: IComponent) {
            component.updateComponentAttrs(props)
          }
        })
      }
    }
  }

  fun addEvent(node: DomNode, event: String) {
    val set = addUpdateComponent(node.component)
    set?.addUpdateTask(object : RenderTask {
      override fun exec(component: IComponent) {
        component.addEvent(event)
      }
    })
  }

  /**
   * Same pattern as `updateAttrs`, applied to `componentStyle` and `updateComponentStyles`.
   */
  fun updateStyles(node: DomNode, styles: Map<String, Any>, sync: Boolean) {
    if (sync) {
      val filter = UniDomPropsBinding.checkUpdateProps(node.componentStyle, styles)
      if (filter.isNotEmpty()) {
        node.componentStyle.putAll(filter)
        node.component?.updateComponentStyles(filter)
      }
    } else {
      val filter = UniDomPropsBinding.checkUpdateProps(node.componentStyle, styles)
      if (filter.isNotEmpty()) {
        node.componentStyle.putAll(filter)
        val set = addUpdateComponent(node.component)
        set?.addUpdateTask(object : RenderTask {
          override fun exec(component: IComponent) {
            component.updateComponentStyles(filter)
          }
        })
      }
    }
  }

  /**
   * `node.data` is read when the update phase runs, not when the task is queued.
   */
  fun updateExtra(node: DomNode) {
    val set = addUpdateComponent(node.component)
    set?.addUpdateTask(object : RenderTask {
      override fun exec(component: IComponent) {
        component.updateExtra(node.data)
      }
    })
  }

  /**
   * Unlike the overload above, `extra` is captured at queue time.
   */
  fun updateExtra(node: DomNode, extra: Any) {
    val set = addUpdateComponent(node.component)
    set?.addUpdateTask(object : RenderTask {
      override fun exec(component: IComponent) {
        component.updateExtra(extra)
      }
    })
  }

  fun updateLayout(node: DomNode, x: Float, y: Float, layoutWidth: Float, layoutHeight: Float) {
    val component = node.component
    // The `realIndex` passed is ignored by `addComponent`, which derives the position itself.
    if (node is ListItemNode && node.parent != null && component?.parent == null) {
      addComponent(node, node.parent!!, node.parent!!.indexOf(node))
    }
    val set = addUpdateComponent(component)
    set?.addLayoutTask(object : RenderTask {
      override fun exec(component: IComponent) {
        // Round the edges rather than the size so adjacent views stay flush
        val left: Int = x.roundToInt()
        val top: Int = y.roundToInt()
        component.updateComponentLayout(
          left,
          top,
          (layoutWidth + x).roundToInt() - left,
          (layoutHeight + y).roundToInt() - top
        )
      }
    })
  }

  /**
   * Pages are searched first, then popups. An element that is not a `DomNode` gives null.
   */
  fun getComponentById(pageId: String, componentId: String): IComponent? {
    var page: IPage? = app.pageManager.findPageById(pageId)
    if (page == null) {
      page = app.popupManager.findPopupById(pageId)
    }
    page?.document?.getElementById(componentId)?.let {
      if (it is DomNode) {
        return it.component
      }
    }
    return null
  }

  /**
   * The old component's host view is detached and handed to the new one. With a null
   * `newComponent`, the view is only deleted from the old component.
   */
  fun replaceComponentView(oldComponent: IComponent?, newComponent: IComponent?) {
    oldComponent?.let {
      val hostView = it.getHostView()
      it.deleteHostView()
      newComponent?.replaceHostView(hostView)
    }
  }

  fun deleteChildHostView(child: IComponent?) {
    child?.let {
      it.deleteHostView()
    }
  }

  /**
   * Post-order: descendants lose their host views before their parent does.
   */
  fun deleteHostViewRecursive(component: IComponent?) {
    component?.let {
      for (index in 0 until it.childCount) {
        it.getChildAt(index)?.let {
          deleteHostViewRecursive(it)
        }
      }
      deleteChildHostView(component)
    }
  }

  /**
   * 在创建完childComponent后，重新创建子孙节点
   */
  fun createHostViewRecursive(parent: IComponent?, child: IComponent?) {
    // Pre-order: the parent creates this child's view before the child's own children are rebuilt.
    // Layout is then applied from the stored `componentData`, using the same edge rounding as
    // `updateLayout`.
    child?.let {
      createChildHostView(parent, it)
      for (index in 0 until child.childCount) {
        child.getChildAt(index)?.let {
          createHostViewRecursive(child, it)
        }
      }
      val layoutX: Float = child.componentData.layoutX
      val layoutY: Float = child.componentData.layoutY
      val x: Int = layoutX.roundToInt()
      val y: Int = layoutY.roundToInt()
      val width: Int = (child.componentData.layoutWidth + layoutX).roundToInt() - x
      val height: Int = (child.componentData.layoutHeight + layoutY).roundToInt() - y

      child.updateComponentLayout(x, y, width, height)
    }
  }

  fun dispatchEventOnNode(pageId: String, id: String, type: String, value: Event) {
    // Falls back to the popup manager when no page matches the id; an unknown id does nothing.
    val page: IPage? = app.pageManager.findPageById(pageId) ?: app.popupManager.findPopupById(pageId)
    page?.let {
      it.document.getElementById(id)?.let {
        it.dispatchEvent(type, value)
      }
    }
  }

  /**
   * Values that are not a `PageEvent` are ignored without notice.
   */
  fun dispatchEventOnPage(pageId: String, type: String, value: Event) {
    val page: IPage? = app.pageManager.findPageById(pageId) ?: app.popupManager.findPopupById(pageId)
    page?.let {
      if (value is PageEvent) {
        it.dispatchPageEvent(type, value)
      }
    }
  }

  /**
   * Returns the host view when it is a scroller. A `BounceSmartScrollerView` is unwrapped one
   * level to its `innerView`; anything else gives null.
   */
  fun getScrollerView(pageId: String, id: String): IScrollerView? {
    getComponentById(pageId, id)?.let {
      it.getHostView()?.let {
        if (it is IScrollerView) {
          return it
        } else if (it is BounceSmartScrollerView) {
          it.innerView?.let {
            if (it is IScrollerView) {
              return it
            }
          }
        }
      }
    }
    return null
  }
}
