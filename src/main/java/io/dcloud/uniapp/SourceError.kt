/*
 * A UTSError that takes only a message, left open for subclasses.
 */
package io.dcloud.uniapp

import io.dcloud.uts.UTSError

open class SourceError(message: String) : UTSError(message)
