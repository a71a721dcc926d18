/*
 * Volley listener that turns the outcome of a token request into an AuthResult for a
 * ForgetDeviceHandler. A successful body is parsed as JSON, and its access_token string becomes
 * the result. A body without that key, an unparsable body and a transport error each become an
 * AuthResult built from com.bumptech.glide.d.f applied to a Throwable. The messages are numbered
 * 20 for transport errors and 21 for a missing token.
 */
package app.auth2;

import app.discovery2.ForgetDeviceHandler;
import base.AuthResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class TokenResponseListener implements Response.Listener, Response.ErrorListener {

    public final ForgetDeviceHandler callback;

    public TokenResponseListener(ForgetDeviceHandler forgetDeviceHandler) {
        this.callback = forgetDeviceHandler;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AuthResult authResult = new AuthResult(com.bumptech.glide.d.f(new Throwable("Error: Communication error 20")));
        this.callback.invoke(authResult);
    }

    @Override
    public void onResponse(Object obj) {
        try {
            // Casting to String assumes a string request; any other body type throws
            // ClassCastException, which the catch below handles.
            JSONObject jSONObject = new JSONObject((String) obj);
            if (jSONObject.has("access_token")) {
                // An exception thrown by the callback itself here is also caught below, so the
                // callback can then be invoked a second time with that exception.
                this.callback.invoke(new AuthResult(jSONObject.getString("access_token")));
            } else {
                this.callback.invoke(new AuthResult(com.bumptech.glide.d.f(new Throwable("Error: Communication error 21"))));
            }
        } catch (Throwable throwable) {
            // JSON parse errors reach the callback as a failed result.
            this.callback.invoke(new AuthResult(com.bumptech.glide.d.f(throwable)));
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
