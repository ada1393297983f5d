/*
 * Script-facing video element whose commands each post a task to the UI queue and return at once.
 * The task reads the element's component when it runs, not when the command was called. It
 * forwards the call only if that component is a VideoComponent; otherwise the command is dropped
 * with no error. Arguments are captured by the task unchanged, so any checking is left to
 * VideoComponent.
 */
package uts.sdk.modules.DCloudUniVideo

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData

open class UniVideoElement : DomNode {
    constructor(data: INodeData, pageNode: PageNode) : super(data, pageNode) {}
    open fun play(): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            // Read inside the task, so a component attached after the call but before the task
            // runs is still reached.
            val component = this.component
            // A null or different component fails this check, and the command does nothing.
            if(component is VideoComponent){
                component.play()
            }
        })
    }
    open fun pause(): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.pause()
            }
        })
    }
    open fun seek(pos: Number): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.seek(pos)
            }
        })
    }
    /**
     * options may be null and is passed through as is.
     */
    open fun requestFullScreen(options: RequestFullScreenOptions?): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.requestFullScreen(options)
            }
        })
    }
    open fun exitFullScreen(): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.exitFullScreen()
            }
        })
    }
    open fun stop(): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.stop()
            }
        })
    }
    open fun hide(): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.hide()
            }
        })
    }
    open fun show(): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.show()
            }
        })
    }
    /**
     * close, like hide and stop, takes effect only once the UI queue runs the task.
     */
    open fun close(): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.close()
            }
        })
    }
    /**
     * The danmu object is forwarded as given, but only when the queued task runs.
     */
    open fun sendDanmu(danmu: Danmu): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.sendDanmu(danmu)
            }
        })
    }
    /**
     * rate reaches VideoComponent unchanged; no range is enforced here.
     */
    open fun playbackRate(rate: Number): Unit {
        UniSDKEngine.getQueueManager().runOnUIQueue(fun(){
            val component = this.component
            if(component is VideoComponent){
                component.playbackRate(rate)
            }
        })
    }
}
