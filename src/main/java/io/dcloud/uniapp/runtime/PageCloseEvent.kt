/*
 * An application-level event carrying the closed page's url.
 */
package io.dcloud.uniapp.runtime

class PageCloseEvent(type: String, var url: String) : AppEvent(type)
