/*
 * Splits a flex-flow value into direction and wrap entries by matching each token against two
 * patterns; any token left unmatched makes it return the original property and value instead.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.Map
import io.dcloud.uts.UTSRegExp
import io.dcloud.uts.split
import io.dcloud.uts.utsArrayOf

val transformFlexFlow : (prop1: String, value: String) -> Map<String, Any?> = fun(prop1: String, value: String): Map<String, Any?> {
    val values = value.split(UTSRegExp("\\s+", ""))
    val dirs = run {
        val regs = utsArrayOf<UTSRegExp>(UTSRegExp("^(column|column-reverse|row|row-reverse)$", ""), UTSRegExp("^(nowrap|wrap|wrap-reverse)$", ""))
        // each pattern takes the first matching token out of values
        regs.map(fun(item: UTSRegExp): String? {
            val index = values.findIndex(fun(str: String): Boolean {
                return item.test(str)
            })
            // Splicing removes the matched token, so "row wrap" leaves values empty, while "row
            // foo" leaves "foo" behind.
            return if (index < 0) null else values.splice(index, 1)[0]
        })
    }
    val ret = Map<String, Any?>();
    if (values.length != 0) {
        ret[prop1] = value;
        return ret;
    }// not handle
    
    // A missing part falls back to column and nowrap, so "wrap" alone gives column plus wrap.
    ret[flexDirection] = dirs[0] ?: "column"
    ret[flexWrap] = dirs[1] ?: "nowrap"
    return ret
}
