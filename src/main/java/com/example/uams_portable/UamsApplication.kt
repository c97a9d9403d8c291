package com.example.uams_portable

import android.app.Application
import android.content.Context
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import com.example.uams_portable.access.AccessManager
import com.example.uams_portable.access.StubAccessManager
import com.example.uams_portable.data.shop.db.UamsShopDatabase
import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.data.shop.repository.WorkJournalRepository
import com.example.uams_portable.data.shop.sync.DriveCredentialStore
import com.example.uams_portable.data.shop.sync.DriveFolderStore
import com.example.uams_portable.shopflow.ShopFlowBridge
import com.example.uams_portable.shopflow.StubShopFlowBridge
import com.example.uams_portable.worker.ShopSyncScheduler
import com.google.android.gms.auth.api.signin.GoogleSignIn

/**
 * asUams() casts to this class, so it must be the process Application. Its onCreate runs before
 * any Activity.
 */
class UamsApplication : Application() {

    /**
     * Like the other lateinit fields, this is set once in onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: UamsShopDatabase
        private set

    lateinit var workJournalRepository: WorkJournalRepository
        private set

    lateinit var qcRepository: QcRepository
        private set

    // Google Drive backup: the stores for the account and for the folder settings.
    lateinit var driveCredentialStore: DriveCredentialStore
        private set

    lateinit var driveFolderStore: DriveFolderStore
        private set

    /**
     * `AccessManager` (stub) — always the free tier.
     * Screens depend on the interface, not on the implementation.
     */
    lateinit var accessManager: AccessManager
        private set

    /**
     * Shop Flow bridge (stub) over the work journals and the QC protocols.
     */
    lateinit var shopFlowBridge: ShopFlowBridge
        private set

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        // Must come first, because both repositories are built from this database's DAOs.
        database = UamsShopDatabase.getInstance(context)
        workJournalRepository = WorkJournalRepository(
            logDao = database.dailyLogDao(),
            attachmentDao = database.logAttachmentDao(),
            logToolEntryDao = database.logToolEntryDao()
        )
        qcRepository = QcRepository(
            templateDao = database.qcTemplateDao(),
            itemDao = database.qcTemplateItemDao(),
            protocolDao = database.qcProtocolDao(),
            measurementDao = database.qcMeasurementDao(),
            attachmentDao = database.qcAttachmentDao()
        )
        driveCredentialStore = DriveCredentialStore(context)
        driveFolderStore = DriveFolderStore(context)

        // If the user already signed in to Google in an earlier session,
        // the email goes into the credential store.
        GoogleSignIn.getLastSignedInAccount(context)?.email?.let { email ->
            driveCredentialStore.setAccountEmail(email)
        }

        // Created after both repositories because the bridge is built on top of them.
        shopFlowBridge = StubShopFlowBridge(workJournalRepository, qcRepository)
        // The tier starts at FREE, so the support badge in the bottom bar starts off.
        accessManager = StubAccessManager()

        // On a device the manifest's androidx.startup provider has already initialized WorkManager,
        // and this returns that instance; where no provider ran (Robolectric starts none), it runs
        // the same initializer.
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer::class.java)
        // Periodic auto-sync (see ShopSyncScheduler).
        ShopSyncScheduler.enqueuePeriodic(context)
    }
}

/**
 * Unchecked cast: throws ClassCastException on any other Application.
 */
fun Application.asUams(): UamsApplication = this as UamsApplication
