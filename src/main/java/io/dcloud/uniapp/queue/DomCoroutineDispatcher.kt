/*
 * A coroutine dispatcher that hands every block to the engine's DOM queue and ignores the context,
 * so resumed code runs on that queue.
 */
package io.dcloud.uniapp.queue

import io.dcloud.uniapp.UniSDKEngine
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class DomCoroutineDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        UniSDKEngine.getQueueManager().runOnDomQueue(block)
    }
}
