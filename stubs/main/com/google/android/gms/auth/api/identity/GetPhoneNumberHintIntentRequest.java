// Stand-in for Google Identity's phone-number hint request (play-services-auth, a sign-in service not available here).
package com.google.android.gms.auth.api.identity;

public final class GetPhoneNumberHintIntentRequest {
  private GetPhoneNumberHintIntentRequest() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public GetPhoneNumberHintIntentRequest build() {
      return new GetPhoneNumberHintIntentRequest();
    }
  }
}
