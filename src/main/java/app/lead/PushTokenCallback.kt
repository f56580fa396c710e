package app.lead

import android.content.Context
import app.push.FcmTokenRegistrar

/** Hands each newly issued push token to [FcmTokenRegistrar]. */
class PushTokenCallback(private val context: Context) : (String?) -> Unit {

    /**
     * The token must be non-null; a null throws here before anything is registered.
     */
    override fun invoke(token: String?) {
        FcmTokenRegistrar.register(context, token!!)
    }
}
