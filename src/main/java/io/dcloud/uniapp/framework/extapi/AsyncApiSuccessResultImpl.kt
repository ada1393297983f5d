/*
 * Concrete success result whose errMsg defaults to an empty string unless given.
 */
package io.dcloud.uniapp.framework.extapi

class AsyncApiSuccessResultImpl(
    override var errMsg: String = ""
) : AsyncApiSuccessResult
