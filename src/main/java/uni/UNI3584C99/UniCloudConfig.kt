/*
 * Overrides the cloud client settings with constants: development mode and secure networking are
 * off, and one service space is described as a JSON array held in a string.
 */
package uni.UNI3584C99

import uts.sdk.modules.DCloudUniCloudClient.InternalUniCloudConfig

open class UniCloudConfig : InternalUniCloudConfig() {
	override var isDev: Boolean = false
	override var spaceList: String = "[{\"provider\":\"aliyun\",\"spaceName\":\"hello-uni-app-x-demo\",\"spaceId\":\"YOUR_SPACE_ID\",\"clientSecret\":\"YOUR_CLIENT_SECRET\",\"endpoint\":\"https://api.next.bspapp.com\"}]"
	override var debuggerInfo: String? = "{}"
	override var secureNetworkEnable: Boolean = false
	override var secureNetworkConfig: String? = ""
}
