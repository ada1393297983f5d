/*
 * Platform hooks: temp path, dark mode, and running work on the DOM thread.
 */
package io.dcloud.uts.utslib

interface IUTSAdapter {
	fun appTempPath(): String;
	fun appDarkMode(): Boolean;
	fun doSthOnDomThread(runable: Runnable);
}
