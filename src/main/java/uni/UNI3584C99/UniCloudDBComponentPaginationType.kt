/*
 * Paging state for the uniCloud database component as current, size and count numbers, each marked
 * JsonNotNull and required by the constructor.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

@Suppress("UNCHECKED_CAST", "USELESS_CAST")
open class UniCloudDBComponentPaginationType(
	@JsonNotNull
	open var current: Number,
	@JsonNotNull
	open var size: Number,
	@JsonNotNull
	open var count: Number
) : UTSObject()
