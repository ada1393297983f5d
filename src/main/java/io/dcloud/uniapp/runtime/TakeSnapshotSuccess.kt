/*
 * Success payload for taking a snapshot, holding the temporary file path of the result.
 */
package io.dcloud.uniapp.runtime

data class TakeSnapshotSuccess (
    var tempFilePath: String,
)
