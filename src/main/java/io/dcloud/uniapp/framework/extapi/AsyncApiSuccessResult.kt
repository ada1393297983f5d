/*
 * Marker subtype of AsyncApiResult with no members, typed into success callbacks.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult

interface AsyncApiSuccessResult : AsyncApiResult
