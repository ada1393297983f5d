/*
 * Times code sections with a monotonic nanosecond clock. mark stores System.nanoTime() under a
 * name, and measure later subtracts two stored marks to build a PerformanceMeasure, which it keeps
 * under the measure name. Marks must be recorded before measure is called. The query methods look
 * only at stored measures, never at raw marks, and reusing a name overwrites the earlier mark or
 * measure.
 */
package io.dcloud.uniapp.vue.shared

import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.console
import io.dcloud.uts.minus

open class Performance {
    private var marks = Map<String, Number>()
    private var measures = Map<String, PerformanceMeasure>()

    open fun mark(markName: String) {
        // Marking the same name again replaces its timestamp, so measure uses the latest one.
        marks.set(markName, System.nanoTime())
    }

    open fun measure(measureName: String, startMark: String, endMark: String): PerformanceMeasure? {
        if (!marks.has(startMark)) {
            // Start mark not found.
            console.warn("Start mark '$startMark' not found.")
            return null
        }

        if (!marks.has(endMark)) {
            // End mark not found.
            console.warn("End mark '$endMark' not found.")
            return null
        }

        val startTime = marks.get(startMark)!!
        val endTime = marks.get(endMark)!!
        // Duration is in nanoseconds: a start of 1000 and an end of 4500 give 3500, and it is
        // negative if the end mark was taken first.
        val duration = endTime - startTime

        val measure = PerformanceMeasure(measureName, startTime, duration)

        measures.set(measureName, measure)

        return measure
    }

    open fun clearMarks(markName: String? = null) {
        if (markName == null) {
            // Clear all marks.
            marks.clear()
        } else {
            // Clear the specified mark.
            marks.delete(markName);
        }
    }

    open fun clearMeasures(measureName: String? = null) {
        if (measureName == null) {
            // Clear all measures.
            measures.clear()
        } else {
            // Clear the specified measure.
            measures.delete(measureName)
        }
    }

    open fun getEntriesByName(name: String): UTSArray<PerformanceEntry> {
        val entries = UTSArray<PerformanceEntry>()

        // The callback receives the value first and the key second.
        measures.forEach { value, _ ->
            if (name == value.name) {
                entries.push(value)
            }
        }

        return entries
    }

    open fun getEntriesByType(type: String): UTSArray<PerformanceEntry> {
        val entries = UTSArray<PerformanceEntry>()

        measures.forEach { value, _ ->
            if (type == value.entryType) {
                entries.push(value)
            }
        }

        return entries
    }

    open fun now(): Number {
        // Uses the same clock as mark, so this value can be compared with stored marks.
        return System.nanoTime()
    }

    open fun clear() {
        marks.clear()
        measures.clear()
    }
}
