/*
 * Adapts a native Android ViewGroup into a flex-layout container component. Subclasses create the
 * host view in NVLoad and receive NV* hooks around loading, layout and destruction. Layout
 * measurement goes through NVMeasure, which by default returns the proposed size. Attribute
 * updates that the base class does not handle are written by reflection onto matching declared
 * fields, then passed to watchers registered with $watch. The last dispatched value is kept per
 * name and becomes the next old value, and $emit wraps a payload in UTSEmitEvent for sendEvent.
 */
package io.dcloud.uts.component

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.flexbox.FlexMeasureMode
import io.dcloud.uniapp.dom.flexbox.FlexOutput
import io.dcloud.uniapp.ui.component.BasicContainerComponent
import io.dcloud.uniapp.ui.component.ComponentMeasureFunction
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.IComponentData
import java.lang.reflect.Field

abstract class UTSContainer<T : ViewGroup>(proxy: PageProxy, componentData: IComponentData) : BasicContainerComponent<T>(proxy, componentData), IUTSComWrap<T>, IMeasureAble {
    var `$el`:T? = null
    var refLocal:String = "";
    var `$androidContext`:Activity? = this.proxy.pageActivity
    var allProperty:Array<Field> = emptyArray()
    private var watchList: MutableMap<String, MutableList<Function2<*, *, Unit>>> = mutableMapOf();
    private var watchOneParamList: MutableMap<String, MutableList<Function1<*, Unit>>> = mutableMapOf();
    private var watchNoParamList: MutableMap<String, MutableList<() -> Unit>> = mutableMapOf();
    private val immediateWatchKeys: MutableSet<String> = mutableSetOf()
    var componentPropertyMap:MutableMap<String,Any?> = mutableMapOf();
    init {
        // Runs before refLocal is assigned, so created() still sees the initial empty refLocal.
        created()
        refLocal = componentData.id
        setMeasureFunction(object : ComponentMeasureFunction {
            override fun measure(
                component: IComponent,
                width: Float,
                widthMode: FlexMeasureMode,
                height: Float,
                heightMode: FlexMeasureMode
            ): Long {
                // The mode arguments are not consulted; for example, width 100 and height 50 pass
                // through the default NVMeasure unchanged and are packed into one Long by
                // FlexOutput.make.
                val size = UTSSize(width,height)
                val measured = NVMeasure(size)
                return FlexOutput.make(measured.width,measured.height)
            }
        });
    }

    open fun created(){}


    override fun wrapComponentHostView(view: View?, component: UTSComponent<*>) {
        super<IUTSComWrap>.wrapComponentHostView(view, component);
    }

    override fun wrapComponentHostView(view: View?, component: UTSContainer<*>) {
        super<IUTSComWrap>.wrapComponentHostView(view, component);
    }



    override fun addSubView(child: View, index: Int) {
        super.addSubView(child, index)
        // Moves the just-added child to the top of its parent's drawing order, so the newest child
        // is drawn over earlier ones.
        child.bringToFront()
    }


    /**
     * 组件装载阶段，创建并返回宿主视图
     */
    abstract fun NVLoad(): T;

    override fun initComponentView(context: Context): T {
        val view = NVLoad()
        // Applies the IUTSComWrap wrapping to the view that NVLoad created before returning it as
        // the host view.
        wrapComponentHostView(view, this)
        return view
    }

    override fun createComponentHostView() {
        // Refreshes the Activity reference before NVBeforeLoad, so hooks see the current page
        // activity.
        `$androidContext` = proxy.pageActivity
        NVBeforeLoad()
        super.createComponentHostView()
    }

    open fun NVBeforeLoad(){}

    override fun onHostViewInitialized(host: T) {
        // $el is set before NVLoaded so the hooks can use it, and $init runs last, after the base
        // initialization.
        `$el` = host;
        NVLoaded()
        super.onHostViewInitialized(host);
        `$init`()
    }

    open fun NVLoaded(){}

    /**
     * 在已经挂载并且布局完成后调用
     */
    override fun onFinishLayout() {
        super.onFinishLayout()
        NVLayouted()
    }

    open fun NVLayouted(){}

    override fun NVMeasure(size:UTSSize):UTSSize{
        return size;//默认使用flex布局,如果有自定义需求再重写
    }

    override fun destroy() {
        // Teardown order is NVBeforeUnload, then base destroy, then NVUnloaded, then unmounted.
        NVBeforeUnload()
        super.destroy()
        NVUnloaded()
        unmounted()
    }


    open fun NVBeforeUnload(){}
    open fun NVUnloaded(){}
    open fun `$init`(){}
    open fun unmounted(){}

    fun utsForceUpdate(){}


    /***
     * 统一处理属性变更
     */
    override fun setAttrProperty(key: String?, value: Any?): Boolean {
        if (super.setAttrProperty(key, value)) {
            return true;
        } else {
            // The field list is cached lazily from the runtime class; getDeclaredFields covers
            // only that class, not its superclasses, and an empty result is fetched again on each
            // call.
            if(allProperty.isEmpty()){
                allProperty = this.javaClass.getDeclaredFields()
            }
            // Matches by exact field name; key is non-null inside this branch because null never
            // equals a field name.
            val field = allProperty.lastOrNull{ key == it.name }
            if (field != null) {
                // Case-insensitive match on the primitive type name; the value's string form is
                // parsed, so any text other than "true" (ignoring case) becomes false.
                if("boolean".equals(field.type.name, true)){
                    val mValue =  ("$value").toBoolean();
                    field.setAccessible(true);
                    field.set(this, mValue);
                    `$componentWatchDispatch`(key!!,mValue)
                    return true;
                }else if("java.lang.Number".equals(field.type.name,true)){
                    // A dot selects Double, otherwise Int: "2.5" gives 2.5 and "3" gives 3, while
                    // non-numeric text throws NumberFormatException.
                    val mValue: Number =  if(("$value").contains(".")) ("$value").toDouble() else ("$value").toInt();
                    field.setAccessible(true);
                    field.set(this, mValue);
                    `$componentWatchDispatch`(key!!,mValue)
                    return true;
                }else if("java.lang.String".equals(field.type.name,true)){
                    field.setAccessible(true);
                    field.set(this, value);
                    `$componentWatchDispatch`(key!!,value)
                    return true;
                }else if("io.dcloud.uts.UTSArray".equals(field.type.name,true)){
                    field.setAccessible(true);
                    field.set(this, value);
                    `$componentWatchDispatch`(key!!,value)
                    return true;
                }else if("io.dcloud.uts.UTSJSONObject".equals(field.type.name,true)){
                    field.setAccessible(true);
                    field.set(this, value);
                    `$componentWatchDispatch`(key!!,value)
                    return true;
                }
                else{
                    // Fields of any other type are left unset and reported as not handled.
                    return false;
                }
            }
            return false
        }
    }


    fun <T>`$watch`(name:String, watcher:(newValue:T,oldValue:T)->Unit, immediate:Boolean = false){
        // Watchers accumulate per name, so registering the same lambda twice makes it fire twice.
        if (watchList[name] == null) {
            watchList[name] = mutableListOf();
        }
        watchList[name]!!.add(watcher);
        if (immediate) {
            immediateWatchKeys.add(name);
        }
    }

    fun <T>`$watch`(name:String, watcher:(newValue:T)->Unit, immediate:Boolean = false){
        if (watchOneParamList[name] == null) {
            watchOneParamList[name] = mutableListOf();
        }
        watchOneParamList[name]!!.add(watcher);
        if (immediate) {
            immediateWatchKeys.add(name);
        }
    }

    fun <T>`$watch`(name:String, watcher:()->Unit, immediate:Boolean = false){
        if (watchNoParamList[name] == null) {
            watchNoParamList[name] = mutableListOf();
        }
        watchNoParamList[name]!!.add(watcher);
        if (immediate) {
            immediateWatchKeys.add(name);
        }
    }

    fun `$componentWatchDispatch`(name:String, value:Any?){
        // The old value is the last dispatched value, falling back to the new value when none or
        // null is stored: setting "a" then "b" yields (a, a) and then (b, a).
        var ov = componentPropertyMap[name] ?: value;
        // Two-argument, then one-argument, then no-argument watchers run in registration order;
        // the unchecked casts assume each watcher accepts the dispatched value's type.
        watchList[name]?.forEach { watcherBlock ->
            (watcherBlock as (newValue: Any?, oldValue: Any?) -> Unit)(value,ov);
        }
        watchOneParamList[name]?.forEach { watcherBlock ->
            (watcherBlock as (newValue: Any?) -> Unit)(value);
        }
        watchNoParamList[name]?.forEach { watcherBlock ->
            watcherBlock();
        }
        // The value is stored only after every watcher has run, so watchers still see the previous
        // value as old.
        componentPropertyMap[name] = value;
    }

    open fun `$emit`(event: String) {
        // Without a payload, emitVal is null.
        this.sendEvent(event,UTSEmitEvent(event,null))
    }

    open fun `$emit`(event: String, userInput: Any) {
        this.sendEvent(event,UTSEmitEvent(event,userInput))
    }


}
