/*
 * Callback scheduled by ReLaunchAction's timer; it just calls removePages.
 */
package io.dcloud.uniapp.framework.extapi

val ReLaunchDelayedAction = fun() {
    removePages()
}
