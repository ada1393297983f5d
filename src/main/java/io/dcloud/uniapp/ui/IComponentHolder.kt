/*
 * Looks up the invokers for a component's methods and properties by name.
 */
package io.dcloud.uniapp.ui

import io.dcloud.uniapp.interfaces.Invoker

interface IComponentHolder {
  fun getMethodInvoker(name: String?): Invoker?
  fun getPropertyInvoker(name: String?): Invoker?
}
