/*
 * Relays legacy PhoneStateListener call-state callbacks to the service that owns it, chosen by
 * kind. Kind 0 logs the state and forwards it to CallMonitorService. Kind 1 and any other value
 * store the state in lastCallState and then call handleCallState on one of the two recent-call
 * services. The service passed in must match kind, or the cast throws ClassCastException. The
 * incoming number is ignored.
 */
package app.call.feedback;

import android.app.Service;
import android.telephony.PhoneStateListener;
import android.util.Log;

import com.alderia.app.call.CallMonitorService;
import com.alderia.app.lead.RecentCallLogMonitorService;
import com.alderia.app.lead.RecentCallMonitorService;

/**
 * Forwards PhoneStateListener call-state changes to the owning service; {@code kind} selects which
 * service type it is.
 */
@SuppressWarnings("deprecation")
public final class PhoneStateCallListener extends PhoneStateListener {

    public final int kind;
    public final Service service;

    public PhoneStateCallListener(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (kind) {
            case 0:
                Log.i("CallMonitor", "PhoneStateListener state=" + state);
                ((CallMonitorService) service)
                        .onCallStateChanged(state);
                break;
            case 1:
                RecentCallLogMonitorService logService = (RecentCallLogMonitorService) service;
                // lastCallState is written before handleCallState, so it already holds this state
                // while the handler runs.
                logService.lastCallState = state;
                logService.handleCallState(state);
                break;
            default:
                RecentCallMonitorService monitorService = (RecentCallMonitorService) service;
                monitorService.lastCallState = state;
                monitorService.handleCallState(state);
                break;
        }
    }
}
