/*
 * Tests shop sync in two layers. SyncTest calls DriveSyncService and the WorkManager workers
 * directly against a local Drive server and a temporary document tree. SyncNowTest taps "Back up
 * now" on the journal and QC screens and answers the folder picker. The file-level helpers share
 * setup between both classes: each test clears the process-wide database first, signs an account
 * in against the local server, then checks the PDF names, folder layout and last-sync time. Room
 * and the services report on the main looper, so the UI tests idle that looper while they wait for
 * toasts and buttons.
 */
package com.example.uams_portable

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.example.uams_portable.data.shop.db.QcItemType
import com.example.uams_portable.data.shop.db.forgetAppDatabase
import com.example.uams_portable.data.shop.pdf.PdfExporter
import com.example.uams_portable.data.shop.sync.DriveSyncService
import com.example.uams_portable.data.shop.sync.SyncResult
import com.example.uams_portable.stubs.LocalDocumentsProvider
import com.example.uams_portable.stubs.LocalDriveServer
import com.example.uams_portable.worker.ShopSyncScheduler
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Always returns the current test's application; Robolectric provides a new one for each test.
 */
private val app: UamsApplication get() = ApplicationProvider.getApplicationContext()

// The database is a process-wide singleton that outlives each test's application.
private fun clearDatabase() = runBlocking { withContext(Dispatchers.IO) { app.database.clearAllTables() } }

/**
 * Lists the names of files whose first four bytes read "%PDF"; a missing directory gives an empty
 * list because listFiles returns null for it.
 */
private fun pdfs(dir: File) = dir.listFiles().orEmpty().filter { it.readBytes().decodeToString(0, 4) == "%PDF" }.map { it.name }

/**
 * The name must be prefix, underscore, 8 digits, underscore, 6 digits, ".pdf", for example
 * "shift_3_12345678_123456.pdf"; the name itself is the failure message.
 */
private fun assertStamped(name: String, prefix: String) =
    assertTrue(name, Regex("${prefix}_\\d{8}_\\d{6}\\.pdf").matches(name))

/** The Google account on the device and in the app, with Drive served by [drive]. */
private fun signIn(drive: LocalDriveServer) {
    // Points the service at the local server instead of the real Drive endpoint.
    DriveSyncService.rootUrl = drive.rootUrl
    // The account has to exist on the device through the shadow AccountManager and be stored in
    // the app as well; the test sets both.
    shadowOf(AccountManager.get(app)).addAccount(Account("machinist@example.com", "com.google"))
    app.driveCredentialStore.setAccountEmail("machinist@example.com")
}

/** Drive sync and the sync worker, below the screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SyncTest {
    /**
     * Provides a fresh directory per test that stands in as the picked backup folder tree.
     */
    @get:Rule val folder = TemporaryFolder()

    @Before
    fun setUp() = clearDatabase()

    /** Its rows would otherwise reach the next test's screens. */
    @After
    fun forgetDatabase() = forgetAppDatabase()

    /** One shift (with a tool entry) and one protocol run from a template (with a measured value), all unsynced; returns their ids. */
    private suspend fun addShiftAndProtocol(): Pair<Long, Long> {
        // Creates today's shift log, or reuses it if one exists, and gives it one tool entry so it
        // has content to export.
        val log = app.workJournalRepository.getOrCreateTodayLog()
        app.workJournalRepository.addToolEntry(log.id, "Drill 8.5")
        val qc = app.qcRepository
        val template = qc.createTemplate("Bolt M10")
        qc.addItem(template, QcItemType.NUMERIC, "Ø10", 10.0, 0.05, -0.05)
        val protocolId = qc.startProtocol(template)
        // Each single() call asserts that the template has exactly one item and the new protocol
        // exactly one measurement, then records 10.02 for that item.
        qc.setNumericValue(protocolId, qc.getMeasurements(protocolId).single().id, qc.getItems(template).single(), 10.02)
        return log.id to protocolId
    }

    /** The lowest row of the first page that has ink on it. */
    private fun lowestInk(pdf: ByteArray) = Loader.loadPDF(pdf).use { doc ->
        val page = PDFRenderer(doc).renderImage(0)
        (0 until page.height).last { y -> (0 until page.width).any { x -> page.getRGB(x, y) and 0xFF < 128 } }
    }

    @Test
    fun driveSyncUploadsIntoTheFolderTree() = runBlocking {
        LocalDriveServer().use { drive ->
            val service = DriveSyncService(app, app.database, app.driveCredentialStore)
            // Before signIn, syncAll reports failure with this message and uploads nothing.
            assertEquals(SyncResult(false, "Sign in required"), service.syncAll())
            signIn(drive)
            val (logId, protocolId) = addShiftAndProtocol()
            // Two items: the shift and the protocol, one PDF each.
            assertEquals(SyncResult(true, "Synced 2 items"), service.syncAll())
            // Finds exactly one file with this name, under the given parent if one is set;
            // single() fails on zero matches or on several.
            fun child(parentId: String?, name: String) =
                drive.files.single { it.name == name && (parentId == null || parentId in it.parents) }
            // Uploads must sit in UAMS/ShopFlow/<tool folder>, with each folder created once.
            val shopFlow = child(child(null, "UAMS").id, "ShopFlow")
            fun upload(dir: String) = drive.files.single { child(shopFlow.id, dir).id in it.parents }
            assertStamped(upload("WorkJournal").name, "shift_$logId")
            assertStamped(upload("MeasurementProtocol").name, "protocol_$protocolId")
            assertEquals("%PDF", upload("WorkJournal").content.toByteArray().decodeToString(0, 4))
            // The protocol's PDF carries the run's measured result below its checkpoint sections.
            val plain = PdfExporter.exportMeasurementProtocol(app, app.qcRepository.getProtocol(protocolId)!!, emptyList())
            // Ink here means a pixel whose low (blue) byte is under 128; the uploaded PDF's lowest
            // ink row must lie below that of a PDF exported with no extra rows.
            assertTrue(lowestInk(upload("MeasurementProtocol").content.toByteArray()) > lowestInk(plain.readBytes()))
            assertTrue(app.driveCredentialStore.getLastSyncAt() > 0)
            // A second run finds the folders and nothing new.
            assertEquals(SyncResult(true, "Synced 0 items"), service.syncAll())
            // 4 folders (UAMS, ShopFlow, WorkJournal, MeasurementProtocol) plus 2 PDFs make 6, so
            // the second run created no duplicates.
            assertEquals(6, drive.files.size)
        }
    }

    @Test
    fun enqueuedWorkBacksUpToTheFolderAndSyncsToDrive() = runBlocking {
        LocalDriveServer().use { drive ->
            signIn(drive)
            // With a tree stored, the worker backs up to the folder as well as syncing to Drive.
            app.driveFolderStore.persistTreeUri(LocalDocumentsProvider.treeUri(folder.root))
            addShiftAndProtocol()
            ShopSyncScheduler.enqueueNow(app)
            val workManager = WorkManagerImpl.getInstance(app)
            val executor = workManager.workTaskExecutor
            // The periodic work enqueued at start, then the one-off work of "sync now".
            for (name in listOf("uams_shop_sync_periodic", "uams_shop_sync_once")) {
                // Each unique work name must have exactly one entry; its stored spec gives the
                // worker class to build.
                val id = workManager.getWorkInfosForUniqueWork(name).get().single().id
                // The spec lookup runs on Dispatchers.IO, away from the thread that runBlocking
                // holds.
                val spec = withContext(Dispatchers.IO) { workManager.workDatabase.workSpecDao().getWorkSpec(id.toString())!! }
                // The worker is built by the app's own factory and run directly with doWork,
                // outside the scheduler; the progress and foreground callbacks fail the test if
                // the worker calls them.
                val worker = workManager.configuration.workerFactory.createWorkerWithDefaultFallback(
                    app, spec.workerClassName,
                    WorkerParameters(
                        id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
                        executor.serialTaskExecutor, Dispatchers.Default, executor, workManager.configuration.workerFactory,
                        { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
                    ),
                ) as CoroutineWorker
                assertEquals(ListenableWorker.Result.success(), worker.doWork())
            }
            // Both works ran, yet the folder holds a single shift PDF, so the backup skips items
            // it has already saved.
            assertEquals(1, pdfs(File(folder.root, "UAMS/ShopFlow/WorkJournal")).size)
            // The Drive step also ran, which the stored last-sync time shows.
            assertTrue(app.driveCredentialStore.getLastSyncAt() > 0)
        }
    }
}

/** "Back up now" on the journal and QC screens, driven from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SyncNowTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val folder = TemporaryFolder()

    @Before
    fun setUp() = clearDatabase()

    /**
     * Formats through the current activity, so arguments such as the synced count are filled in as
     * the screen fills them in.
     */
    private fun s(id: Int, vararg args: Any) = compose.activity.getString(id, *args)

    /**
     * Accepts the EULA, scrolls the home list to the tool entry and opens it through its clickable
     * node.
     */
    private fun open(tool: Int) {
        compose.onNodeWithText(s(R.string.eula_accept_button)).performClick()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(s(tool)))
        compose.onNode(hasText(s(tool)) and hasClickAction()).performClick()
    }

    /** Room and the services work off the main thread and report through the main looper, kept running here. */
    private fun toast(text: String) =
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == text }

    /** Taps "Back up now" once the screen shows it. */
    private fun tapSyncNow(label: Int) {
        val button = hasText(s(label)) and hasClickAction()
        // Idles the main looper on each poll so that database and service callbacks reach the
        // screen before the button is looked for.
        compose.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
        // Scrolls first because the button may sit below the visible part of the screen.
        compose.onNode(button).performScrollTo().performClick()
    }

    /** Answers the folder picker that "Back up now" opened with [folder]'s tree. */
    private fun pickFolder(): Uri {
        val activity = shadowOf(compose.activity)
        // "Back up now" must have launched the document-tree picker for a result; its intent is
        // taken from the shadow activity.
        val pick = activity.nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.action)
        val tree = LocalDocumentsProvider.treeUri(folder.root)
        // Returns the temporary folder's tree URI as the picker's result, as if the user had
        // chosen it.
        activity.receiveResult(pick, Activity.RESULT_OK, Intent().setData(tree))
        return tree
    }

    @Test
    fun journalSyncNowAsksForAFolderThenBacksUpAndSyncsToDrive() {
        LocalDriveServer().use { drive ->
            signIn(drive)
            open(R.string.tool_work_journal_title)
            compose.onNodeWithText(s(R.string.work_journal_open_today)).performClick()
            tapSyncNow(R.string.work_journal_sync_now)
            val tree = pickFolder()
            // The success toast reports one item, the shift opened just before.
            toast(s(R.string.shop_sync_success, "1"))
            // The picked tree is stored, so later backups do not ask for a folder again.
            assertEquals(tree, app.driveFolderStore.treeUri)
            val logId = runBlocking { app.workJournalRepository.getOrCreateTodayLog().id }
            assertStamped(pdfs(File(folder.root, "UAMS/ShopFlow/WorkJournal")).single(), "shift_$logId")
            // Drive sync ran after the backup (which left it nothing new), and the one-off work was enqueued.
            assertTrue(app.driveCredentialStore.getLastSyncAt() > 0)
            // Exactly one one-off work exists under the "sync now" name.
            assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("uams_shop_sync_once").get().size)
        }
    }

    @Test
    fun qcSyncNowAsksForAFolderThenBacksUpEachProtocolOnce() {
        // The protocol exists before the screen opens, so the first backup has one item to save.
        val protocolId = runBlocking { app.qcRepository.createProtocol("Shaft") }
        open(R.string.tool_measurement_protocol_title)
        tapSyncNow(R.string.qc_sync_now)
        // No folder is stored yet, so the first tap asks for one before backing anything up.
        toast(s(R.string.shop_sync_pick_folder))
        val tree = pickFolder()
        toast(s(R.string.shop_sync_success, "1"))
        assertEquals(tree, app.driveFolderStore.treeUri)
        assertStamped(pdfs(File(folder.root, "UAMS/ShopFlow/MeasurementProtocol")).single(), "protocol_$protocolId")
        tapSyncNow(R.string.qc_sync_now)
        // A second tap finds no unsaved protocol and reports that there is nothing to back up.
        toast(s(R.string.shop_sync_nothing))
    }
}
