/*
 * A DOM node for video that turns each control call into a task on the UI queue of UniSDKEngine's
 * queue manager. Each task looks up the node's component when it runs and calls the matching
 * VideoComponent method. If there is no component, or it is of another type, the call is dropped
 * silently. Arguments are captured by the closure and used when the task runs.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData

class VideoElement : DomNode {
    constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {}
    fun play() {
        // The component is read inside the task, not at call time, so a component attached before
        // the task runs still receives the call.
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).play()
            }
        })
    }
    fun pause() {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).pause()
            }
        })
    }
    fun seek(pos: Number) {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            // pos is forwarded as given; no range or unit handling happens at this layer.
            if (component is VideoComponent) {
                (component as VideoComponent).seek(pos)
            }
        })
    }
    fun requestFullScreen(options: RequestFullScreenOptions?) {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).requestFullScreen(options)
            }
        })
    }
    fun exitFullScreen() {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).exitFullScreen()
            }
        })
    }
    fun stop() {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).stop()
            }
        })
    }
    /**
     * hide, show and close are reachable only on the element itself, because VideoContextImpl does
     * not forward them.
     */
    fun hide() {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).hide()
            }
        })
    }
    fun show() {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).show()
            }
        })
    }
    fun close() {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).close()
            }
        })
    }

    fun sendDanmu(danmu: Danmu) {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).sendDanmu(danmu)
            }
        })
    }

    /**
     * rate is forwarded without any range check; VideoComponent decides how to treat it.
     */
    fun playbackRate(rate: Number) {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun () {
            val component = this.getComponent()
            if (component is VideoComponent) {
                (component as VideoComponent).playbackRate(rate)
            }
        })
    }
}

// DomNode holds its component in the property component
private fun DomNode.getComponent() = component
