/*
 * Caches one SharedPreferences instance per file name and reads and writes string values through
 * it, defaulting to the dcloud_sp file. initialize must run first: until the context is set, get
 * returns null and put returns false.
 */
package io.dcloud.uniapp.util

import android.content.Context
import android.content.SharedPreferences

class SPUtil {
    companion object {
        const val defaultName = "dcloud_sp"
        private lateinit var context: Context

        private val spMap = mutableMapOf<String, SharedPreferences>()

        @JvmStatic
        fun initialize(context: Context) {
            this.context = context
        }

        @JvmStatic
        fun get(key: String, name: String = defaultName): String? {
            return getSP(name)?.getString(key, null)
        }

        @JvmStatic
        fun put(key: String, value: String, name: String = defaultName): Boolean {
            // commit writes synchronously and returns whether the write succeeded.
            return getSP(name)?.edit()?.putString(key, value)?.commit() ?: false
        }

        private fun getSP(name: String): SharedPreferences? {
            var sp = spMap[name]
            if (sp == null) {
                // Nothing is cached while uninitialized, so later calls retry once the context is
                // set.
                sp = if (this::context.isInitialized) {
                    val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                    spMap[name] = preferences
                    preferences
                } else {
                    null
                }
            }
            return sp
        }

    }
}
