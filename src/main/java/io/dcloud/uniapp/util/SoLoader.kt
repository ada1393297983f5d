/*
 * Loads the listed native libraries at most once per process, using double-checked locking.
 */
package io.dcloud.uniapp.util

object SoLoader {

    private var hasLoaded = false

    private val SO_NAME_LIST = arrayOf("uniapp2")

    fun loadLibraryIfNeed() {
        if (hasLoaded) return

        synchronized(SoLoader::class.java) {
            if (hasLoaded) return@synchronized
            // A failure leaves hasLoaded false, so the next call tries every library again.
            try {
                println("trace_id:a124fb18609ed6a35d176d2d5926690b769892f8")
                SO_NAME_LIST.forEach {
                    System.loadLibrary(it)
                }
                hasLoaded = true
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
