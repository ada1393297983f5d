/*
 * Tab container node that turns tab bar calls into work on its TabComponent. Each tab bar method
 * wraps the component call in a RenderTask, queues it on the page's DOM manager and then marks the
 * node updated. The component is cast to TabComponent only when the task executes. Tab pages are
 * attached by page id: appendItem queues the id, and exeDequeQueue attaches queued pages in order.
 * insertBefore refuses every child, so a custom tab bar enters only through appendCustomTabBar,
 * which calls the parent implementation directly.
 */
package io.dcloud.uniapp.dom.node.tab

import io.dcloud.uniapp.appframe.ui.PageFrameView
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.ITabsNode
import io.dcloud.uniapp.ui.RenderTask
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.TabComponent

// tab 节点
class TabsNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode), ITabsNode {

    override fun applyDefaultStyle() {
        style.set("position", "relative")
        super.applyDefaultStyle()
    }

    /**
     * switchSelect sets this before its render task runs, so it shows the requested tab even while
     * the component update is still pending.
     */
    override var currentItemId:String? = null

    private var isTabBarVisible = true // 当前tab-bar是否可见

    // Page ids waiting to be attached as tab items, processed in order
    private val appendDeque = ArrayDeque<String>()

    /**
     * show and hide update this flag at once, ahead of their queued render tasks, so callers see
     * the new state immediately.
     */
    override fun isTabBarVisible(): Boolean {
        return isTabBarVisible
    }

    fun setTabBarVisible(isTabBarVisible: Boolean) {
        this.isTabBarVisible = isTabBarVisible
    }

    override fun appendItem(itemNode: INode) {
        // TabsPage 中不需要处理此方法
    }

    override fun appendItem(pageId: String) {
        // The id is enqueued inside the task, so ids join the queue in the order the render tasks
        // execute, not when appendItem is called.
        val task = object : RenderTask {
            override fun exec(component: IComponent) {
                appendDeque.add(pageId)
                exeDequeQueue()
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    private fun exeDequeQueue() {
        if (appendDeque.isEmpty()) return
        val pageId = appendDeque.first()
        val shadowPage: IPage? =
            pageNode.page.app.pageManager.findPageById(pageId)
        // If the page is not found or has no container view, its id stays at the head of the
        // queue. No later id is processed until another appendItem task starts a new pass.
        if (shadowPage != null) {
            shadowPage.setPageActivity(pageNode.page.getPageActivity())
            val pageView = shadowPage.containerView
            if (pageView != null) {
                shadowPage.setChild(true)
                // Only PageFrameView containers are attached to the component. Other views are
                // still removed from the queue below without being added.
                if (pageView is PageFrameView) {
                    pageNode.page.appendChildPage(shadowPage) // 将子 webview 存入到父 webview 中
                    pageView.isChildOfFrameView = true
                    // This local value shadows the node's component property. The cast throws if
                    // that component is not a TabComponent.
                    val component = component as TabComponent
                    component.appendItem(pageId, pageView)
                    pageView.onShowFinish()
                }
                // The head is removed before recursing, so each call moves on to the next id. This
                // continues until the queue is empty or a page is not ready.
                appendDeque.removeFirst()
                exeDequeQueue()
            }
        }
    }

    override fun appendCustomTabBar(tabBar: INode, direction: String) {
        // These properties flag the node as a custom tab bar along with its direction. The parent
        // insertBefore is used because this class's own override rejects every child.
        tabBar.style.setProperty("hostToParent", false)
        tabBar.style.setProperty(TabConstants.TAB_BAR_CUSTOM, true);
        tabBar.style.setProperty(TabConstants.TAB_BAR_DIRECTION, direction);
        super.insertBefore(tabBar)
    }

    override fun initTabBar(style: Map<String, Any?>) {
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).initTabBar(style)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun switchSelect(pageId: String, index: Int) {
        this.currentItemId = pageId
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).switchSelect(pageId, index)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun hideTabBar(op: Map<String, Any?>) {
        // The flag changes before the task is queued, so isTabBarVisible reports false even though
        // the component has not yet hidden the bar.
        setTabBarVisible(false)
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).hideTabBar(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    /**
     * No tag is accepted. Together with insertBefore returning null, this refuses regular
     * children.
     */
    override fun checkChildrenTag(name: String) = false

    override fun insertBefore(child: INode): INode? {
        return null
    }


    override fun showTabBar(op: Map<String, Any?>) {
        // The flag changes before the task is queued, so isTabBarVisible reports true even though
        // the component has not yet shown the bar.
        setTabBarVisible(true)
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).showTabBar(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun setTabBarBadge(op: Map<String, Any?>) {
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).setTabBarBadge(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun removeTabBarBadge(op: Map<String, Any?>) {
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).removeTabBarBadge(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun showTabBarRedDot(op: Map<String, Any?>) {
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).showTabBarRedDot(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun hideTabBarRedDot(op: Map<String, Any?>) {
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).hideTabBarRedDot(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun setTabBarStyle(op: Map<String, Any?>) {
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).setTabBarStyle(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }

    override fun setTabBarItem(op: Map<String, Any?>) {
        val task: RenderTask = object : RenderTask {
            override fun exec(component: IComponent) {
                (component as TabComponent).setTabBarItem(op)
            }
        }
        pageNode.domManager.addRenderTask(pageNode.pageId, this, task)
        markUpdated()
    }
}
