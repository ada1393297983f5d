package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.shared.isFunction
import io.dcloud.uts.UTSArray

open class SelectorQueryImpl(component: VueComponent) : SelectorQuery {
    private lateinit var _nodesRef: NodesRef
    private var _component: VueComponent? = component
    private var _queue: UTSArray<SelectorQueryRequest> = (UTSArray())
    open var _queueCb: UTSArray<((Any) -> Unit)?> = (UTSArray())
    override fun exec(): NodesRef {
        val component = _component
        if (component != null) {
            val instance = component.`$`
            if (instance != null) {
                instance.`$waitNativeRender`(fun(){
                    requestComponentInfo(_component, _queue, fun(res){
                        val queueCbs = _queueCb
                        // each result is handed to the callback queued at the same index; a node not found (null) calls none
                        res.forEach(fun(info, _index){
                            val c = queueCbs.get(_index)
                            if (isFunction(c) && info != null) {
                                c!!(info)
                            }
                        }
                        )
                    }
                    )
                }
                )
            }
        }
        return _nodesRef
    }
    override fun exec(callback: (UTSArray<Any?>) -> Unit): NodesRef {
        val component = _component
        if (component != null) {
            val instance = component.`$`
            if (instance != null) {
                instance.`$waitNativeRender`(fun(){
                    requestComponentInfo(_component, _queue, fun(res){
                        val queueCbs = _queueCb
                        res.forEach(fun(info, _index){
                            val c = queueCbs.get(_index)
                            if (isFunction(c) && info != null) {
                                c!!(info)
                            }
                        }
                        )
                        if (isFunction(callback)) {
                            callback(res)
                        }
                    }
                    )
                }
                )
            }
        }
        return _nodesRef
    }
    override fun `in`(component: Any?): SelectorQuery {
        if (component is VueComponent) {
            _component = component
        }
        return this
    }
    override fun select(selector: String): NodesRef {
        _nodesRef = NodesRefImpl(this, _component, selector, true)
        return _nodesRef
    }
    override fun selectAll(selector: String): NodesRef {
        _nodesRef = NodesRefImpl(this, _component, selector, false)
        return _nodesRef
    }
    override fun selectViewport(): NodesRef {
        _nodesRef = NodesRefImpl(this, null, "", true)
        return _nodesRef
    }
    open fun _push(selector: String, component: VueComponent?, single: Boolean, fields: NodeField, callback: ((Any) -> Unit)?) {
        _queue.push(SelectorQueryRequest(component = component, selector = selector, single = single, fields = fields))
        _queueCb.push(callback)
    }
}
