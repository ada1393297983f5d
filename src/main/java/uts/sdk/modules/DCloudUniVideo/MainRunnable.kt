/*
 * Adapts an optional Kotlin lambda to Runnable; run does nothing when the lambda is null.
 */
package uts.sdk.modules.DCloudUniVideo

class MainRunnable : Runnable {
    private var runnable:(() -> Unit)? = null;

    constructor(r: (() -> Unit)?) {
        runnable = r
    }

    override fun run() {
        val r = runnable
        if (r != null) {
            r()
        }
    }
}
