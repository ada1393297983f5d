/*
 * A unit of work that runs when exec is called.
 */
package io.dcloud.uniapp.interfaces

interface IDomTask {
    fun exec()
}
