package io.dcloud.uniapp.framework.extapi

/**
 * Every method returns a SelectorQuery instead of the result. That lets several requests on the
 * same selector be chained, and results arrive only through the callbacks.
 */
open interface NodesRef {
    /**
     * 返回节点布局位置的查询请求对应的选择器
     */
    open fun boundingClientRect(): SelectorQuery
    /**
     * 返回节点布局位置的查询请求相应的选择器
     *
     * @param callback 回调方法，该方法的回调参数与 [NodesRef.boundingClientRect] 的回调参数一致
     */
    open fun boundingClientRect(callback: ((rect: Any) -> Unit)?): SelectorQuery
    /**
     * 添加节点的滚动位置查询请求。以像素为单位。相对于显示区域的左上角
     */
    open fun scrollOffset(callback: (rect: Any) -> Unit): SelectorQuery
    /**
     * 添加节点的 context 查询请求。
     */
    open fun context(callback: (rect: Any) -> Unit): SelectorQuery
    /**
     * 获取 node 节点对象
     */
    open fun node(callback: (rect: Any) -> Unit): SelectorQuery
    /**
     * 获取所有字段
     *
     * @param fields 字段选择
     * @param callback 节点查询结果回调
     */
    open fun fields(fields: NodeField, callback: (rect: Any) -> Unit): SelectorQuery;
}
