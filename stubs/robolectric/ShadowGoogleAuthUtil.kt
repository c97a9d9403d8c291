// Stand-in for the Google Play services token service, absent under Robolectric, that
// GoogleAccountCredential asks through GoogleAuthUtil.getToken: a Robolectric shadow, registered in
// src/test/resources/robolectric.properties, that hands out an access token for the account that the
// credential selected on the device. Google sign-in itself is not rebuilt.
package com.example.uams_portable.stubs

import android.content.Context
import com.google.android.gms.auth.GoogleAuthUtil
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(GoogleAuthUtil::class)
class ShadowGoogleAuthUtil {
    companion object {
        @JvmStatic
        @Implementation
        fun getToken(context: Context, accountName: String?, scope: String): String =
            "stand-in-token-" + requireNotNull(accountName) { "No such Google account on the device" }
    }
}
