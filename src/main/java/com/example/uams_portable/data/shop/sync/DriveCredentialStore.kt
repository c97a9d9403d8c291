package com.example.uams_portable.data.shop.sync

import android.content.Context

/**
 * Keeps the Google account e-mail used for Drive sync and the time of the last successful sync in
 * shared preferences, so both survive a restart.
 */
class DriveCredentialStore(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Null until an account has been stored. */
    fun getAccountEmail(): String? = prefs.getString(KEY_ACCOUNT_EMAIL, null)

    fun setAccountEmail(email: String) {
        prefs.edit().putString(KEY_ACCOUNT_EMAIL, email).apply()
    }

    /** Epoch millis of the last completed Drive sync, 0 when none has completed yet. */
    fun getLastSyncAt(): Long = prefs.getLong(KEY_LAST_SYNC_AT, 0L)

    fun setLastSyncAt(time: Long) {
        prefs.edit().putLong(KEY_LAST_SYNC_AT, time).apply()
    }

    companion object {
        private const val PREFS_NAME = "uams_drive"
        private const val KEY_ACCOUNT_EMAIL = "account_email"
        private const val KEY_LAST_SYNC_AT = "last_sync_at"
    }
}
