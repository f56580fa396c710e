/*
 * The TelephonyCallback counterpart of PhoneStateCallListener, with the same dispatch by kind.
 * Kind 0 logs the state and forwards it to CallMonitorService. Kind 1 and every other value record
 * the state in lastCallState before calling handleCallState on one of the two recent-call
 * services. The service given must be of the type that kind selects, otherwise the cast fails with
 * ClassCastException.
 */
package app.call.feedback;

import android.app.Service;
import android.telephony.TelephonyCallback;
import android.util.Log;

import com.alderia.app.call.CallMonitorService;
import com.alderia.app.lead.RecentCallLogMonitorService;
import com.alderia.app.lead.RecentCallMonitorService;

/**
 * Forwards TelephonyCallback call-state changes to the owning service; {@code kind} selects which
 * service type it is.
 */
public final class TelephonyCallStateListener
    extends TelephonyCallback implements TelephonyCallback.CallStateListener {

    public final int kind;
    public final Service service;

    public TelephonyCallStateListener(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state) {
        switch (kind) {
            case 0:
                Log.i("CallMonitor", "TelephonyCallback state=" + state);
                ((CallMonitorService) service)
                        .onCallStateChanged(state);
                break;
            case 1:
                RecentCallLogMonitorService logService = (RecentCallLogMonitorService) service;
                // Set before handleCallState, so lastCallState is current while the handler runs.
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
