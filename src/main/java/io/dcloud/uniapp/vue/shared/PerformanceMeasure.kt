package io.dcloud.uniapp.vue.shared

open class PerformanceMeasure(name: String, startTime: Number, duration: Number) : PerformanceEntry {
    override var name: String
    override var entryType: String
    override var startTime: Number
    override var duration: Number

    init {
        this.name = name
        // Always "measure", which is the value getEntriesByType matches on.
        this.entryType = "measure"
        this.startTime = startTime
        this.duration = duration
    }

    // Implement the toJSON() method.
    override fun toJSON(): String {
        // Number fields are written bare and string fields quoted.
        return "{\"name\": \"$name\", \"entryType\": \"$entryType\", \"startTime\": $startTime, \"duration\": $duration}"
    }
}
