/*
 * Drives QcRepository against an in-memory Room database to check protocol verdicts, removal of
 * attachment rows and files, template item ordering on add and import, and tolerance judging of
 * measurements. JUnit builds a new test instance per test, so each test gets its own database and
 * repository from these fields, and the @After method closes that database. Protocols started from
 * a template get measurement rows for its items; deleting the template keeps the protocol but
 * drops those rows.
 */
package com.example.uams_portable.data.shop.repository

import androidx.test.core.app.ApplicationProvider
import com.example.uams_portable.data.shop.db.UamsShopDatabase
import com.example.uams_portable.data.shop.db.inMemoryShopDatabase
import com.example.uams_portable.data.shop.importers.ImportedTemplateItem
import com.example.uams_portable.data.shop.media.MediaFiles
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QcRepositoryTest {
    private val db: UamsShopDatabase = inMemoryShopDatabase()
    private val repo = QcRepository(
        templateDao = db.qcTemplateDao(),
        itemDao = db.qcTemplateItemDao(),
        protocolDao = db.qcProtocolDao(),
        measurementDao = db.qcMeasurementDao(),
        attachmentDao = db.qcAttachmentDao()
    )

    @After
    fun close() = db.close()

    @Test
    fun protocolIsEditedWithVerdictRecomputedAndDeletedWithItsAttachments() = runBlocking {
        // A fresh protocol starts OPEN with inspectedAt already set to a positive timestamp.
        val id = repo.createProtocol("Flange")
        val created = repo.getProtocol(id)!!
        assertEquals("OPEN", created.verdict)
        assertTrue(created.inspectedAt > 0)
        // One OK flag alone keeps the verdict OPEN; setting techOk as well then gives PASS.
        repo.setDimensionsOk(id, true)
        assertEquals("OPEN", repo.getProtocol(id)!!.verdict)
        repo.setTechOk(id, true)
        // The first value of the observed flow already carries the recomputed verdict.
        assertEquals("PASS", repo.observeProtocol(id).first()!!.verdict)
        // Writing a dimensions note turns dimensionsOk to false, and the verdict drops to FAIL
        // even though techOk is still true.
        repo.setDimensionsNote(id, "burr on edge")
        val failed = repo.getProtocol(id)!!
        assertEquals("FAIL", failed.verdict)
        assertEquals(false, failed.dimensionsOk)

        // A real image file is created so the delete step can prove that the file itself is
        // removed, not only its row.
        val photo = MediaFiles.createImageFile(ApplicationProvider.getApplicationContext(), "qc")
        repo.addPhoto(id, photo.absolutePath, "DIMENSIONS")
        // This PDF path does not exist on disk; addPdf files it under ATTACHMENT, while the photo
        // keeps its DIMENSIONS category.
        repo.addPdf(id, photo.absolutePath + ".pdf")
        assertEquals(setOf("DIMENSIONS", "ATTACHMENT"), repo.observeAttachments(id).first().map { it.category }.toSet())
        // Deleting the protocol removes the protocol row, its attachment rows and the photo file.
        repo.deleteProtocol(id)
        assertNull(repo.getProtocol(id))
        assertTrue(repo.getAttachments(id).isEmpty())
        assertFalse(photo.exists())
    }

    @Test
    fun templateItemsAreAddedImportedAndDeleted() = runBlocking {
        val t = repo.createTemplate("Shaft", partCode = "S-1")
        // A numeric item takes a nominal of 10.0 and two deviations, here 0.0 and -0.015.
        repo.addItem(t, "NUMERIC", "Ø10 h7", 10.0, 0.0, -0.015)
        val visual = repo.addItem(t, "VISUAL_CHECK", "Burr-free")
        // With replace false the imported items are appended after the two existing ones, take
        // sortOrder 2 and 3, and keep extra fields such as the measuring tool.
        repo.importItems(t, listOf(ImportedTemplateItem("NUMERIC", "L 80", 80.0, 0.1, -0.1, "Caliper", "2025-01-31"),
            ImportedTemplateItem("VISUAL_CHECK", "Marking")), replace = false)
        val items = repo.observeItems(t).first()
        assertEquals(listOf("Ø10 h7", "Burr-free", "L 80", "Marking"), items.map { it.label })
        assertEquals(listOf(0, 1, 2, 3), items.map { it.sortOrder })
        assertEquals("Caliper", items[2].measuringTool)
        // Removing the visual item leaves three items; their sortOrder values are not checked
        // after the removal.
        repo.deleteItem(visual)
        assertEquals(3, repo.getItems(t).size)
        // With replace true every existing item is dropped and the imported list restarts at
        // sortOrder 0.
        repo.importItems(t, listOf(ImportedTemplateItem("NUMERIC", "D 20", 20.0)), replace = true)
        assertEquals(listOf("D 20" to 0), repo.getItems(t).map { it.label to it.sortOrder })

        repo.updateTemplate(repo.getTemplate(t)!!.copy(name = "Shaft B"))
        assertEquals(listOf("Shaft B"), repo.observeTemplates().first().map { it.name })
        // Deleting the template empties its observed flow and deletes its items as well.
        repo.deleteTemplate(t)
        assertNull(repo.observeTemplate(t).first())
        assertTrue(repo.getItems(t).isEmpty())
    }

    @Test
    fun runJudgesNumericValuesByToleranceAndKeepsProtocolWhenTemplateGoes() = runBlocking {
        val t = repo.createTemplate("Bolt")
        val numeric = repo.addItem(t, "NUMERIC", "Ø10", 10.0, 0.05, -0.05)
        repo.addItem(t, "VISUAL_CHECK", "Thread")
        // Starting a protocol copies the template name into partName and creates measurement rows
        // for the template's items.
        val pid = repo.startProtocol(t)
        assertEquals("Bolt", repo.getProtocol(pid)!!.partName)
        val rows = repo.observeMeasurements(pid).first()
        val item = repo.getItems(t).first { it.id == numeric }
        val numRow = rows.first { it.itemId == numeric }
        val visRow = rows.first { it.itemId != numeric }

        // With nominal 10.0 and deviations 0.05 and -0.05, 10.02 lies inside 9.95 to 10.05, so
        // inTolerance is true.
        repo.setNumericValue(pid, numRow.id, item, 10.02)
        assertEquals(true, repo.getMeasurements(pid).first { it.id == numRow.id }.inTolerance)
        // 10.06 falls outside that band; the value is still stored and only inTolerance turns
        // false.
        repo.setNumericValue(pid, numRow.id, item, 10.06)
        val outside = repo.getMeasurements(pid).first { it.id == numRow.id }
        assertEquals(10.06, outside.numericValue!!, 0.0)
        assertFalse(outside.inTolerance)
        // A passed visual check also sets inTolerance to true, and a note can then be stored on
        // the same row.
        repo.setVisualResult(pid, visRow.id, true)
        repo.updateMeasurementNote(pid, visRow.id, "clean")
        val visual = repo.getMeasurements(pid).first { it.id == visRow.id }
        assertEquals(listOf<Any?>(true, true, "clean"), listOf(visual.visualOk, visual.inTolerance, visual.note))

        // Deleting the template nulls the protocol's templateId rather than deleting the protocol,
        // but its measurement rows are removed.
        repo.deleteTemplate(t)
        assertNull(repo.getProtocol(pid)!!.templateId)
        assertTrue(repo.getMeasurements(pid).isEmpty())
    }
}
