/*
 * Supplies fixed app identity values to the framework by overriding AppConfig properties with
 * constant strings.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.appframe.AppConfig

open class UniAppConfig : AppConfig() {
	override var name: String = "hello-uniapp x"
	override var appid: String = "__UNI__APP_ID"
	override var versionName: String = "1.0.11"
	override var versionCode: String = "10011"
	override var uniCompileVersion: String = "3.91"
}
