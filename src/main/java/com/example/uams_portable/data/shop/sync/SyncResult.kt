package com.example.uams_portable.data.shop.sync

/**
 * Outcome of a backup or sync run: the message is the count or "nothing" on success, the error
 * text on failure.
 */
data class SyncResult(val success: Boolean, val message: String)
