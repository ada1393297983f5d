/*
 * Forwards web view navigation and script calls to the WebViewComponent, each posted to the UI
 * queue through UniSDKEngine. If the component is missing or is not a WebViewComponent when the
 * task runs, nothing happens.
 */
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.runtime.IWebViewNode
import io.dcloud.uniapp.ui.component.WebViewComponent

/**
 * WebView 节点 Node
 */
class WebViewNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode), IWebViewNode {

    /**
     * 返回上一个页面
     */
    public override fun back() {
        // The cast happens inside the queued task, so it uses whatever component the node holds
        // when the UI queue runs the task, not the one it held when back() was called.
        UniSDKEngine.getQueueManager().runOnUIQueue {
            (component as? WebViewComponent)?.back()
        }
    }

    /**
     * 返回下一个页面
     */

    public override fun forward() {
        UniSDKEngine.getQueueManager().runOnUIQueue {
            (component as? WebViewComponent)?.forward()
        }
    }

    /**
     * 刷新
     */
    public override fun reload() {
        UniSDKEngine.getQueueManager().runOnUIQueue {
            (component as? WebViewComponent)?.reload()
        }
    }

    /**
     * 停止加载
     */
    public override fun stop() {
        UniSDKEngine.getQueueManager().runOnUIQueue {
            (component as? WebViewComponent)?.stop()
        }
    }

    /**
     * 在 WebView 中执行 JS
     */
    public override fun evalJS(js: String) {
        UniSDKEngine.getQueueManager().runOnUIQueue {
            (component as? WebViewComponent)?.evalJS(js)
        }
    }

    /**
     * Returns false for every tag name, so this node accepts no child tags.
     */
    override fun checkChildrenTag(name: String): Boolean {
        return false
    }
}
