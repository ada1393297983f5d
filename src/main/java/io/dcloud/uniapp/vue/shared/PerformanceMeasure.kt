/*
 * A timing record built by Performance.measure, with its entry type fixed to "measure" and its
 * JSON text built by hand.
 */
package io.dcloud.uniapp.vue.shared

open class PerformanceMeasure(name: String, startTime: Number, duration: Number) : PerformanceEntry {
    override var name: String = name
    override var entryType: String = "measure"
    override var startTime: Number = startTime
    override var duration: Number = duration

    // Implement the toJSON() method.
    override fun toJSON(): String {
        // The numbers go into the text unquoted, through string templates.
        return "{\"name\": \"$name\", \"entryType\": \"$entryType\", \"startTime\": $startTime, \"duration\": $duration}"
    }
}
