/*
 * Turns calls on one node reference into queued requests on a shared selector query. Each request
 * method builds a NodeField preset (or takes the caller's), pushes it through _push with the
 * stored selector, component and single flag, and then returns that same SelectorQueryImpl so that
 * calls can be chained.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.vue.VueComponent

/**
 * Selector, component and single flag are reused unchanged for every request pushed from this
 * reference.
 */
open class NodesRefImpl constructor(
    private var _selectorQuery: SelectorQueryImpl,
    private var _component: VueComponent?,
    private var _selector: String,
    private var _single: Boolean
) : NodesRef {
    /**
     * 返回节点布局位置的查询请求对应的选择器
     */
    override fun boundingClientRect(): SelectorQuery {
        // Delegates with a null callback, so the rect request is queued without a result handler.
        return this.boundingClientRect(null);
    }

    /**
     * 返回节点布局位置的查询请求相应的选择器
     *
     * @param callback 回调方法，该方法的回调参数与 [NodesRef.boundingClientRect] 的回调参数一致
     */
    override fun boundingClientRect(callback: ((rect: Any) -> Unit)?): SelectorQuery {
        // Preset asks for id, dataset, rect and size; scrollOffset and context stay null.
        _selectorQuery._push(_selector, _component, _single, NodeField(
            id = true,
            dataset = true,
            rect = true,
            size = true
        ), callback);
        return _selectorQuery
    }


    /**
     * 获取所有字段
     *
     * @param fields 字段选择
     * @param callback 节点查询结果回调
     */
    override fun fields(fields: NodeField, callback: (rect: Any) -> Unit): SelectorQuery {
        _selectorQuery._push(_selector, _component, _single, fields, callback);
        return _selectorQuery;
    }

    /**
     * 添加节点的滚动位置查询请求。以像素为单位。相对于显示区域的左上角
     */
    override fun scrollOffset(callback: (rect: Any) -> Unit): SelectorQuery {
        _selectorQuery._push(_selector, _component, _single, NodeField(
            id = true,
            dataset = true,
            scrollOffset = true
        ), callback);
        return _selectorQuery;
    }

    /**
     * 添加节点的 context 查询请求。
     */
    override fun context(callback: (rect: Any) -> Unit): SelectorQuery {
        _selectorQuery._push(_selector, _component, _single, NodeField(
            context = true
        ), callback);
        return _selectorQuery;
    }


    /**
     * 获取 node 节点对象
     */
    override fun node(_callback: (rect: Any) -> Unit): SelectorQuery {
        return _selectorQuery
    }
}
