/*
 * Abstract app metadata that subclasses supply; only singleThread has a default, true, and it can
 * be changed.
 */
package io.dcloud.uniapp.appframe

abstract class AppConfig() {

    /**
     * appid
     */
    abstract val appid: String
    abstract val name: String
    abstract val versionName: String
    abstract val versionCode: String
    abstract val uniCompileVersion: String
    var singleThread = true
}
