/*
 * An API error's subject, numeric code, payload and optional UTSError cause, plus errMsg.
 */
package io.dcloud.uniapp

import io.dcloud.uts.UTSError

interface IUniError : AsyncApiResult {
    val errSubject: String
    val errCode: Number
    val data: Any?
    val cause: UTSError?
}
