/*
 * Exposes readonly and shallow flags plus the underlying value of type T.
 */
package io.dcloud.uniapp.vue

interface IUTSReactive<T> {
    var __v_isReadonly: kotlin.Boolean

    var __v_isShallow: kotlin.Boolean

    var __v_raw: T
}
