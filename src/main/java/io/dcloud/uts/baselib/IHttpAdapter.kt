/*
 * Contract for an HTTP layer that exposes its default user-agent string.
 */
package io.dcloud.uts.baselib

interface IHttpAdapter {
    val defaultUA: String
}
