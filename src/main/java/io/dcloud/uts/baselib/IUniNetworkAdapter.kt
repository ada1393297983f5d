/*
 * Contract for the network layer: default user-agent and cookie header assembly.
 */
package io.dcloud.uts.baselib

interface IUniNetworkAdapter {
    val defaultUA: String
    fun buildCookieHeader(cookies: List<String>): String?
}
