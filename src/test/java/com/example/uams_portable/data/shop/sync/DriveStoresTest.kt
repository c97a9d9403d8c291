/*
 * Checks that DriveCredentialStore and DriveFolderStore write to storage that outlives the
 * instance: values set through one instance are read back by new ones built from the same Context.
 * Both stores start empty, and persisting a tree URI also registers it with the content resolver.
 */
package com.example.uams_portable.data.shop.sync

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DriveStoresTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun storesKeepTheirValuesAcrossNewInstances() {
        assertNull(DriveCredentialStore(context).getAccountEmail())
        assertNull(DriveFolderStore(context).treeUri)
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABackup")
        DriveCredentialStore(context).apply {
            setAccountEmail("machinist@example.com")
            setLastSyncAt(1_700_000_000_000L)
        }
        DriveFolderStore(context).persistTreeUri(tree)

        val credentials = DriveCredentialStore(context)
        assertEquals("machinist@example.com", credentials.getAccountEmail())
        assertEquals(1_700_000_000_000L, credentials.getLastSyncAt())
        assertEquals(tree, DriveFolderStore(context).treeUri)
        // persistTreeUri takes a persistable permission, so the tree is the only entry in the
        // resolver's persisted permissions.
        assertEquals(listOf(tree), context.contentResolver.persistedUriPermissions.map { it.uri })
    }
}
