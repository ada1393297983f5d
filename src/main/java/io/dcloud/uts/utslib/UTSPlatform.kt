/*
 * Global slots for both adapters; both start null, so callers must handle absence.
 */
package io.dcloud.uts.utslib

object UTSPlatform {
	var platformAdapter:IUTSAdapter? = null;
	var runtimeAdapter:IRuntimeAdapter? = null;
}
