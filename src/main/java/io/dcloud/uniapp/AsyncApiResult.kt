/*
 * Shared by async API results: a settable error message text.
 */
package io.dcloud.uniapp

interface AsyncApiResult {
    var errMsg: String
}
