/*
 * Lookup tables from tag name to component class and node class, backed by ConcurrentHashMap so
 * registration and lookup may run on different threads.
 */
package io.dcloud.uniapp.ui.component

import io.dcloud.uniapp.dom.UniNodeHolder
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.ui.UniComponentHolder
import java.util.concurrent.ConcurrentHashMap

/**
 * Components registered by tag name (UniSDKEngine.registerUniComponent), with their node classes.
 */
object UniComponentRegistry {
    private val componentHolders = ConcurrentHashMap<String, UniComponentHolder>()
    private val nodeHolders = ConcurrentHashMap<String, UniNodeHolder>()

    fun registerComponent(name: String, compClass: Class<out IComponent>, elemClass: Class<out DomNode>?) {
        componentHolders[name] = UniComponentHolder(compClass)
        // Registering again without a node class removes one kept from an earlier registration, so
        // the two maps stay in step.
        if (elemClass != null) {
            nodeHolders[name] = UniNodeHolder(elemClass)
        } else {
            nodeHolders.remove(name)
        }
    }

    /**
     * Returns null for tags that were never registered.
     */
    fun getComponentHolder(name: String): UniComponentHolder? = componentHolders[name]

    fun getNodeHolder(name: String): UniNodeHolder? = nodeHolders[name]
}
