/*
 * Wraps a LunarInfoType so every property read and write goes to the wrapped raw object, __v_raw,
 * and not to the wrapper's own inherited state. Each getter passes the raw object, a key string
 * and the raw value to trackReactiveGet, then casts the result to the property's type. Each setter
 * saves the old raw value, stores the new one on the raw object, then calls triggerReactiveSet
 * with the same key and the old and new values. Because all state lives in __v_raw, two wrappers
 * built over one raw object see each other's writes.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.IUTSReactive
import io.dcloud.uniapp.vue.trackReactiveGet
import io.dcloud.uniapp.vue.triggerReactiveSet

/**
 * Suppressing these Kotlin checks lets this class use library declarations whose visibility would
 * otherwise block access from here.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal class LunarInfoTypeReactiveObject : LunarInfoType, IUTSReactive<LunarInfoType> {
    /**
     * All accessors delegate to this object, so reassigning it points every later read and write
     * at the new object.
     */
    override var __v_raw: LunarInfoType
    override var __v_isReadonly: Boolean
    override var __v_isShallow: Boolean
    /**
     * The superclass receives a snapshot of the raw values only to satisfy its constructor. The
     * overridden accessors below never read those inherited values and go through __v_raw instead,
     * which is assigned only after super returns.
     */
    constructor(__v_raw: LunarInfoType, __v_isReadonly: Boolean, __v_isShallow: Boolean) : super(__v_raw.lYear, __v_raw.lMonth, __v_raw.lDay, __v_raw.iMonthCn, __v_raw.iDayCn, __v_raw.cYear, __v_raw.cMonth, __v_raw.cDay, __v_raw.gzYear, __v_raw.gzMonth, __v_raw.gzDay, __v_raw.isToday, __v_raw.isLeap, __v_raw.nWeek, __v_raw.ncWeek, __v_raw.isTerm, __v_raw.term, __v_raw.astro) {
        this.__v_raw = __v_raw
        this.__v_isReadonly = __v_isReadonly
        this.__v_isShallow = __v_isShallow
    }
    override var lYear: Number
        get() {
            // The cast to non-null Number throws if trackReactiveGet returns null or a non-Number.
            // The nullable properties further down cast to nullable types instead.
            return (trackReactiveGet(this.__v_raw, "lYear", this.__v_raw.lYear) as Number)
        }
        set(value) {
            val oldValue = this.__v_raw.lYear
            this.__v_raw.lYear = value
            // The assignment comes before the trigger, so the raw object already holds value when
            // triggerReactiveSet runs. The key matches the getter's, so reads and writes of lYear
            // share one key.
            triggerReactiveSet(this.__v_raw, "lYear", oldValue, value)
        }
    override var lMonth: Number
        get() {
            return (trackReactiveGet(this.__v_raw, "lMonth", this.__v_raw.lMonth) as Number)
        }
        set(value) {
            val oldValue = this.__v_raw.lMonth
            this.__v_raw.lMonth = value
            triggerReactiveSet(this.__v_raw, "lMonth", oldValue, value)
        }
    override var lDay: Number
        get() {
            return (trackReactiveGet(this.__v_raw, "lDay", this.__v_raw.lDay) as Number)
        }
        set(value) {
            val oldValue = this.__v_raw.lDay
            this.__v_raw.lDay = value
            triggerReactiveSet(this.__v_raw, "lDay", oldValue, value)
        }
    override var iMonthCn: String
        get() {
            // The key here is "IMonthCn", not the property name iMonthCn. The setter uses the same
            // spelling, and any code that reaches this field by key must match it.
            return (trackReactiveGet(this.__v_raw, "IMonthCn", this.__v_raw.iMonthCn) as String)
        }
        set(value) {
            val oldValue = this.__v_raw.iMonthCn
            this.__v_raw.iMonthCn = value
            triggerReactiveSet(this.__v_raw, "IMonthCn", oldValue, value)
        }
    override var iDayCn: String
        get() {
            return (trackReactiveGet(this.__v_raw, "IDayCn", this.__v_raw.iDayCn) as String)
        }
        set(value) {
            val oldValue = this.__v_raw.iDayCn
            this.__v_raw.iDayCn = value
            triggerReactiveSet(this.__v_raw, "IDayCn", oldValue, value)
        }
    override var cYear: Number
        get() {
            return (trackReactiveGet(this.__v_raw, "cYear", this.__v_raw.cYear) as Number)
        }
        set(value) {
            val oldValue = this.__v_raw.cYear
            this.__v_raw.cYear = value
            triggerReactiveSet(this.__v_raw, "cYear", oldValue, value)
        }
    override var cMonth: Number
        get() {
            return (trackReactiveGet(this.__v_raw, "cMonth", this.__v_raw.cMonth) as Number)
        }
        set(value) {
            val oldValue = this.__v_raw.cMonth
            this.__v_raw.cMonth = value
            triggerReactiveSet(this.__v_raw, "cMonth", oldValue, value)
        }
    override var cDay: Number
        get() {
            return (trackReactiveGet(this.__v_raw, "cDay", this.__v_raw.cDay) as Number)
        }
        set(value) {
            val oldValue = this.__v_raw.cDay
            this.__v_raw.cDay = value
            triggerReactiveSet(this.__v_raw, "cDay", oldValue, value)
        }
    override var gzYear: String?
        get() {
            // gzYear is nullable, so a null raw value passes through the String? cast without
            // throwing.
            return (trackReactiveGet(this.__v_raw, "gzYear", this.__v_raw.gzYear) as String?)
        }
        set(value) {
            val oldValue = this.__v_raw.gzYear
            this.__v_raw.gzYear = value
            triggerReactiveSet(this.__v_raw, "gzYear", oldValue, value)
        }
    override var gzMonth: String?
        get() {
            return (trackReactiveGet(this.__v_raw, "gzMonth", this.__v_raw.gzMonth) as String?)
        }
        set(value) {
            val oldValue = this.__v_raw.gzMonth
            this.__v_raw.gzMonth = value
            triggerReactiveSet(this.__v_raw, "gzMonth", oldValue, value)
        }
    override var gzDay: String?
        get() {
            return (trackReactiveGet(this.__v_raw, "gzDay", this.__v_raw.gzDay) as String?)
        }
        set(value) {
            val oldValue = this.__v_raw.gzDay
            this.__v_raw.gzDay = value
            triggerReactiveSet(this.__v_raw, "gzDay", oldValue, value)
        }
    override var isToday: Boolean
        get() {
            return (trackReactiveGet(this.__v_raw, "isToday", this.__v_raw.isToday) as Boolean)
        }
        set(value) {
            val oldValue = this.__v_raw.isToday
            this.__v_raw.isToday = value
            triggerReactiveSet(this.__v_raw, "isToday", oldValue, value)
        }
    override var isLeap: Boolean
        get() {
            return (trackReactiveGet(this.__v_raw, "isLeap", this.__v_raw.isLeap) as Boolean)
        }
        set(value) {
            val oldValue = this.__v_raw.isLeap
            this.__v_raw.isLeap = value
            triggerReactiveSet(this.__v_raw, "isLeap", oldValue, value)
        }
    override var nWeek: Number?
        get() {
            return (trackReactiveGet(this.__v_raw, "nWeek", this.__v_raw.nWeek) as Number?)
        }
        set(value) {
            val oldValue = this.__v_raw.nWeek
            this.__v_raw.nWeek = value
            triggerReactiveSet(this.__v_raw, "nWeek", oldValue, value)
        }
    override var ncWeek: String?
        get() {
            return (trackReactiveGet(this.__v_raw, "ncWeek", this.__v_raw.ncWeek) as String?)
        }
        set(value) {
            val oldValue = this.__v_raw.ncWeek
            this.__v_raw.ncWeek = value
            triggerReactiveSet(this.__v_raw, "ncWeek", oldValue, value)
        }
    override var isTerm: Boolean?
        get() {
            return (trackReactiveGet(this.__v_raw, "isTerm", this.__v_raw.isTerm) as Boolean?)
        }
        set(value) {
            val oldValue = this.__v_raw.isTerm
            this.__v_raw.isTerm = value
            triggerReactiveSet(this.__v_raw, "isTerm", oldValue, value)
        }
    override var term: String?
        get() {
            // As with IMonthCn and IDayCn, the key is "Term" with a capital T, and the getter and
            // setter share it.
            return (trackReactiveGet(this.__v_raw, "Term", this.__v_raw.term) as String?)
        }
        set(value) {
            val oldValue = this.__v_raw.term
            this.__v_raw.term = value
            triggerReactiveSet(this.__v_raw, "Term", oldValue, value)
        }
    override var astro: String?
        get() {
            return (trackReactiveGet(this.__v_raw, "astro", this.__v_raw.astro) as String?)
        }
        set(value) {
            // oldValue is read before the assignment. Reading it afterwards would hand
            // triggerReactiveSet the new value twice.
            val oldValue = this.__v_raw.astro
            this.__v_raw.astro = value
            triggerReactiveSet(this.__v_raw, "astro", oldValue, value)
        }
}
