package app.call.feedback;

import com.alderia.app.call.CallFeedbackActivity;

/** Lets the call feedback activity show over the lock screen and turn the screen on. */
public abstract class CallFeedbackWindows {

    /**
     * Activity.setShowWhenLocked and setTurnScreenOn exist only from API level 27, so callers must
     * check the version first.
     */
    public static void showOverLockScreen(CallFeedbackActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnOnScreen(CallFeedbackActivity activity) {
        activity.setTurnScreenOn(true);
    }
}
