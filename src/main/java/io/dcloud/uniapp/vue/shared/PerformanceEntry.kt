/*
 * Shape shared by timing records, with a JSON text form.
 */
package io.dcloud.uniapp.vue.shared

interface PerformanceEntry {
    var name: String
  var entryType: String
  var startTime: Number
  var duration: Number
  fun toJSON (): String
}
