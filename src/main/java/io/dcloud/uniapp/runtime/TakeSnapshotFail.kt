/*
 * Failure payload for taking a snapshot, holding only a mutable error message.
 */
package io.dcloud.uniapp.runtime

data class TakeSnapshotFail (
    var errMsg: String,
)
