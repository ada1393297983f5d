/*
 * Each event has one callback slot, and each setter replaces that slot's previous callback. A
 * success delivers the result map and then the finished signal, in that order. An error reaches
 * only the error callback and does not fire finished.
 */
package io.dcloud.uniapp.ui.view.barcode.manager

/**
 * Hands scan results to the component (marked, error) and to the view (finished).
 */
object BarcodeEventManager {
    private var onFinished: (() -> Unit)? = null
    private var onMarked: ((Map<String, Any?>?) -> Unit)? = null
    private var onError: ((Map<String, Any?>?) -> Unit)? = null

    fun setOnFinishedCallback(callback: () -> Unit) {
        onFinished = callback
    }

    fun setOnMarkedCallback(callback: (Map<String, Any?>?) -> Unit) {
        onMarked = callback
    }

    fun setOnErrorCallback(callback: (Map<String, Any?>?) -> Unit) {
        onError = callback
    }

    /**
     * Finished fires after marked, so the component sees the result before the view reacts. code
     * carries the format's ordinal. file is empty when no screenshot was saved or saving failed.
     */
    fun marked(type: String, message: String, code: Int, file: String) {
        onMarked?.invoke(mapOf("type" to type, "message" to message, "code" to code, "file" to file))
        onFinished?.invoke()
    }

    fun error(code: Int, message: String) {
        onError?.invoke(mapOf("type" to "error", "code" to code, "message" to message))
    }
}
