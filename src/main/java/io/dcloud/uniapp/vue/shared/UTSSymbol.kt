/*
 * Symbol-like value that prints from its optional name and can be looked up in reverse by
 * identity.
 */
package io.dcloud.uniapp.vue.shared

/**
 *  UTSSymbol 基础类型
 */
open class UTSSymbol(
    open var name: String? = null
) {
    // toString 方法重写
    override fun toString(): String {
        return if (this.name !== null)
            "Symbol(${this.name})"
        else
            "Symbol()"
    }

    companion object {
        // 在全局符号表中查找 symbol 对应的键
        fun keyFor(symbol: UTSSymbol): String? {
            var key: String? = null
            // Matches by identity, not by name. If several keys hold this instance, the last one
            // visited wins, and null means none matched.
            map.forEach { value, k ->
                if (value === symbol) {
                    key = k
                }
            }
            return key
        }
    }
}
