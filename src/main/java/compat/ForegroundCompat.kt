/*
 * Moves a service into the foreground under the phone-call service type, always with notification
 * id 4201. Calling it again with that same id replaces the shown notification.
 */
package compat

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo

/** startForeground for the call monitor on API 34+, where the service's type must be named. */
object ForegroundCompat {
    fun startForeground(service: Service, notification: Notification) {
        service.startForeground(4201, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
    }
}
