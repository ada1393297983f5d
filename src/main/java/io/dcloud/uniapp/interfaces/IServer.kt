/*
 * Something with a start and stop lifecycle.
 */
package io.dcloud.uniapp.interfaces

interface IServer {
    fun start()

    fun stop()
}
