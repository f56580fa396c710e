// Stand-in for Google Identity's SignInClient (play-services-auth, a sign-in service not available here):
// the phone-number hint. When the device offers it, its PendingIntent opens the system's number
// picker, whose result intent carries the picked number; otherwise the hint fails as it does on a
// device without the service.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SignInClient {
  /** The picker's result extra that holds the chosen number. */
  public static final String EXTRA_PHONE_NUMBER = "com.google.android.gms.auth.api.identity.PHONE_NUMBER";
  /** The picker's action. */
  public static final String ACTION_PHONE_NUMBER_HINT = "com.google.android.gms.auth.api.identity.PHONE_NUMBER_HINT";
  /** Whether this device offers the hint. */
  public static volatile boolean hintAvailable = true;

  private final Activity activity;

  SignInClient(Activity activity) {
    this.activity = activity;
  }

  public Task<PendingIntent> getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest request) {
    // The library client has no such flag; here hintAvailable alone decides failure with
    // API_NOT_CONNECTED.
    if (!hintAvailable) {
      return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
    // The library gets this intent from Play services, not from a plain action.
    Intent picker = new Intent(ACTION_PHONE_NUMBER_HINT);
    return Tasks.forResult(PendingIntent.getActivity(activity, 0, picker, PendingIntent.FLAG_IMMUTABLE));
  }

  public String getPhoneNumberFromIntent(Intent data) throws ApiException {
    String number = data == null ? null : data.getStringExtra(EXTRA_PHONE_NUMBER);
    if (number == null) {
      throw new ApiException(Status.RESULT_INTERNAL_ERROR);
    }
    return number;
  }
}
