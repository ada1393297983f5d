/*
 * Creates popups with an optional id and options, lists and finds them, and drops cached entries
 * by id.
 */
package io.dcloud.uniapp.runtime

interface IPopupManager {
    fun createPopup(): IPopup
    fun createPopup(options: Map<String, Any>?): IPopup
    fun createPopup(popupId: String, options: Map<String, Any>?): IPopup
    fun getAllPopups(): MutableList<IPopup>
    fun findPopupById(popupId: String): IPopup?
    fun removePopupCache(popupId: String)
    fun destroy()
}
