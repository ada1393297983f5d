/*
 * Creates component instances of one class by reflection and turns that class's annotated public
 * methods into named invokers. createInstance caches the constructor that takes a PageProxy and an
 * IComponentData. It passes in BasicComponentData built from the node's id and node, then binds
 * this holder to the new component. The first invoker lookup scans the class once and fills both
 * the property map and the method map, which later lookups reuse.
 */
package io.dcloud.uniapp.ui

import android.util.Pair
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.common.MethodInvoker
import io.dcloud.uniapp.common.UniMethod
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.interfaces.Invoker
import io.dcloud.uniapp.ui.component.BasicComponentData
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.ui.component.UniComponentProp
import java.lang.reflect.Constructor

class UniComponentHolder(var clz: Class<out IComponent>) : IComponentHolder {
  private var mConstructor: Constructor<out IComponent>? = null
  private var mPropertyInvokers: Map<String, Invoker>? = null
  private var mMethodInvokers: Map<String, Invoker>? = null
  /**
   * getConstructor throws NoSuchMethodException if the class has no public constructor with
   * exactly these two parameter types.
   */
  fun createInstance(proxy: PageProxy, node: DomNode): IComponent {
    if (mConstructor == null) {
      mConstructor =
        clz.getConstructor(PageProxy::class.java, IComponentData::class.java)
    }
    val component = mConstructor!!.newInstance(
      proxy,
      BasicComponentData(node.id, node)
    )
    component.bindHolder(this)
    return component
  }

  @Synchronized
  private fun generate() {
    val pair = getMethods(clz)
    if (pair != null) {
      mPropertyInvokers = pair.first
      mMethodInvokers = pair.second
    }
  }

  /**
   * Each method joins at most one map, chosen by its first UniComponentProp or UniMethod
   * annotation. A duplicate key keeps the last method seen, and a reflection error on one method
   * skips only that method.
   */
  fun getMethods(clz: Class<*>): Pair<Map<String, Invoker>, Map<String, Invoker>>? {
    val propertys: MutableMap<String, Invoker> = LinkedHashMap()
    val methods: MutableMap<String, Invoker> = LinkedHashMap()
    try {
      val mtds = clz.methods
      for (m in mtds) {
        try {
          val annotations = m.declaredAnnotations
          for (annotation in annotations) {
            if (annotation == null) continue
            if (annotation is UniComponentProp) {
              propertys[annotation.name] = MethodInvoker(m, true)
              break
            } else if (annotation is UniMethod) {
              var name = annotation.alias
              // For example, a method named refresh that is annotated with alias "_" is registered
              // under the key refresh.
              if ("_" == name) {
                name = m.name
              }
              methods[name] = MethodInvoker(m, annotation.uiThread)
              break
            }
          }
        } catch (e: ArrayIndexOutOfBoundsException) {
          // ignored
        } catch (e: IncompatibleClassChangeError) {
          // ignored
        }
      }
    } catch (e: IndexOutOfBoundsException) {
      e.printStackTrace()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return Pair(propertys, methods)
  }

  @Synchronized
  override fun getPropertyInvoker(name: String?): Invoker? {
    if (mPropertyInvokers == null) {
      generate()
    }
    // A null name throws NullPointerException, and a name with no annotated method returns null.
    return mPropertyInvokers!![name!!]
  }

  override fun getMethodInvoker(name: String?): Invoker? {
    if (mMethodInvokers == null) {
      generate()
    }
    return mMethodInvokers!![name!!]
  }
}
