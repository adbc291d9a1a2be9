/*
 * Stand-in for the app's native library libSMSCodeJni (it encrypts request parameters and can't be
 * built here): a plain pure-Java replacement that encodes the JSON as Base64, which the backend
 * stand-in decodes.
 */
package com.eltevio.jni;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SMSCodeJni {

    public String getRequestParams(Context context, String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
