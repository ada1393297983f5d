/*
 * Answers one location request, either at once from a known Location or by listening to a provider
 * until a deadline. hasSuccessDone, set on success, keeps the timeout from also reporting failure,
 * and both paths end by calling complete.
 */
package uts.sdk.modules.DCloudUniGetLocationSystem

import android.location.Location
import android.location.LocationManager
import io.dcloud.uts.setTimeout

open class LocationRequest {
    open var hostOption: GetLocationOptions
    open var hostLocationManager: LocationManager
    open var hasSuccessDone: Boolean = false
    constructor(options: GetLocationOptions, locationManager: LocationManager) {
        hostOption = options
        hostLocationManager = locationManager
    }
    open fun returnLastLocation(lastLocation: Location) {
        // verticalAccuracy is fixed at 0, and horizontalAccuracy repeats the Location's accuracy.
        val result = GetLocationSuccess(latitude = lastLocation.latitude, longitude = lastLocation.longitude, speed = lastLocation.speed, accuracy = lastLocation.accuracy, altitude = lastLocation.altitude, verticalAccuracy = 0, horizontalAccuracy = lastLocation.accuracy, errMsg = null)
        hostOption.success?.invoke(result)
        hostOption.complete?.invoke(result)
        // Set only after the callbacks run; the timeout in returnProviderUpdate checks it.
        hasSuccessDone = true
    }
    open fun returnProviderUpdate(providerName: String, timeoutMill: Number) {
        var systemListener = CustomSystemLocationListener(this)
        // Asks for updates at most every 2000 ms with no minimum distance. They keep arriving
        // until the timeout removes the listener, even after a success.
        hostLocationManager.requestLocationUpdates(providerName, 2000, 0f, systemListener)
        // report a timeout failure if no location arrived before the deadline
        setTimeout(fun(){
            hostLocationManager.removeUpdates(systemListener)
            if (!hasSuccessDone) {
                var timeoutError = GetLocationFailImpl(getErrcode(-4))
                hostOption.fail?.invoke(timeoutError)
                hostOption.complete?.invoke(timeoutError)
            }
        }, timeoutMill)
    }
}
