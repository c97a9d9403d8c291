/*
 * Wraps the five QC DAOs behind one class: observe functions hand back DAO flows, get functions do
 * one-shot reads, and every write stamps the current time and sets isSynced to false. Protocol
 * edits read the current row, copy it with the changed field and pass it to updateProtocol, which
 * recomputes the verdict from the two checkpoints before saving. Templates own items whose
 * sortOrder is taken from the current item count, and startProtocol copies those items into blank
 * measurement rows. Measurement setters derive inTolerance from the numeric value or the visual
 * result, and attachment files are removed from disk before their protocol row is deleted.
 */
package com.example.uams_portable.data.shop.repository

import com.example.uams_portable.data.shop.db.QcAttachmentDao
import com.example.uams_portable.data.shop.db.QcAttachmentEntity
import com.example.uams_portable.data.shop.db.QcMeasurementDao
import com.example.uams_portable.data.shop.db.QcMeasurementEntity
import com.example.uams_portable.data.shop.db.QcProtocolDao
import com.example.uams_portable.data.shop.db.QcProtocolEntity
import com.example.uams_portable.data.shop.db.QcTemplateDao
import com.example.uams_portable.data.shop.db.QcTemplateEntity
import com.example.uams_portable.data.shop.db.QcTemplateItemDao
import com.example.uams_portable.data.shop.db.QcTemplateItemEntity
import com.example.uams_portable.data.shop.importers.ImportedTemplateItem
import com.example.uams_portable.domain.qc.ToleranceVerdict
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/**
 * Single point of access to the QC tables. Recomputes the protocol
 * verdict whenever a protocol is saved through [updateProtocol].
 */
class QcRepository(
    private val templateDao: QcTemplateDao,
    private val itemDao: QcTemplateItemDao,
    private val protocolDao: QcProtocolDao,
    private val measurementDao: QcMeasurementDao,
    private val attachmentDao: QcAttachmentDao
) {
    fun observeTemplates(): Flow<List<QcTemplateEntity>> = templateDao.observeAll()
    fun observeTemplate(id: Long): Flow<QcTemplateEntity?> = templateDao.observeById(id)
    fun observeItems(templateId: Long): Flow<List<QcTemplateItemEntity>> = itemDao.observeForTemplate(templateId)

    fun observeProtocols(): Flow<List<QcProtocolEntity>> = protocolDao.observeAll()
    fun observeProtocol(id: Long): Flow<QcProtocolEntity?> = protocolDao.observeById(id)
    fun observeMeasurements(protocolId: Long): Flow<List<QcMeasurementEntity>> =
        measurementDao.observeForProtocol(protocolId)

    fun observeAttachments(protocolId: Long): Flow<List<QcAttachmentEntity>> =
        attachmentDao.observeForProtocol(protocolId)

    suspend fun getTemplate(id: Long): QcTemplateEntity? = templateDao.getById(id)
    suspend fun getItems(templateId: Long): List<QcTemplateItemEntity> = itemDao.getForTemplate(templateId)
    suspend fun getProtocol(id: Long): QcProtocolEntity? = protocolDao.getById(id)
    suspend fun getMeasurements(protocolId: Long): List<QcMeasurementEntity> =
        measurementDao.getForProtocol(protocolId)

    suspend fun getAttachments(protocolId: Long): List<QcAttachmentEntity> =
        attachmentDao.getForProtocol(protocolId)

    // ---- Ad-hoc protocol (light measurement protocol) ----

    /** Start a free-form measurement protocol: just a part name, no template. */
    suspend fun createProtocol(partName: String = ""): Long {
        // One timestamp feeds inspectedAt, createdAt and updatedAt, so a new protocol has all
        // three equal.
        val now = System.currentTimeMillis()
        return protocolDao.insert(QcProtocolEntity(
            partName = partName, inspectedAt = now, inspectorNote = "", verdict = "OPEN",
            createdAt = now, updatedAt = now, isSynced = false
        ))
    }

    /**
     * Any verdict or updatedAt the caller put into the protocol is overwritten here, so callers
     * cannot set the verdict directly.
     */
    suspend fun updateProtocol(protocol: QcProtocolEntity) {
        val now = System.currentTimeMillis()
        // Recompute verdict from the checkpoints on every save.
        protocolDao.update(protocol.copy(
            verdict = computeVerdict(protocol),
            updatedAt = now, isSynced = false
        ))
    }

    suspend fun updatePartName(protocolId: Long, partName: String) {
        // Returns silently if the protocol does not exist; otherwise the change goes through
        // updateProtocol so the verdict follows it.
        val p = protocolDao.getById(protocolId) ?: return
        updateProtocol(p.copy(partName = partName))
    }

    suspend fun setDimensionsOk(protocolId: Long, ok: Boolean?) {
        val p = protocolDao.getById(protocolId) ?: return
        updateProtocol(p.copy(dimensionsOk = ok))
    }
    suspend fun setDimensionsNote(protocolId: Long, note: String) {
        val p = protocolDao.getById(protocolId) ?: return
        // Writing a note also forces dimensionsOk to false, so computeVerdict returns FAIL
        // regardless of techOk; a protocol with both checkpoints OK goes from PASS to FAIL.
        updateProtocol(p.copy(dimensionsNote = note, dimensionsOk = false))
    }
    suspend fun setTechOk(protocolId: Long, ok: Boolean?) {
        val p = protocolDao.getById(protocolId) ?: return
        updateProtocol(p.copy(techOk = ok))
    }
    suspend fun setTechNote(protocolId: Long, note: String) {
        val p = protocolDao.getById(protocolId) ?: return
        // As with the dimensions note, saving a tech note sets techOk to false and the verdict
        // becomes FAIL.
        updateProtocol(p.copy(techNote = note, techOk = false))
    }

    suspend fun deleteProtocol(protocolId: Long) {
        // Files are deleted first, while the attachment paths can still be read for this protocol.
        // runCatching keeps a failing file delete from stopping the loop or the row delete.
        attachmentDao.getForProtocol(protocolId).forEach { runCatching { File(it.localPath).delete() } }
        protocolDao.deleteById(protocolId)
    }

    /**
     * The category defaults to GENERAL; the wrappers below fix the MIME type and category for
     * photos, PDFs and appendix pictures.
     */
    suspend fun addAttachment(protocolId: Long, localPath: String, mimeType: String, category: String = "GENERAL"): Long {
        val now = System.currentTimeMillis()
        return attachmentDao.insert(QcAttachmentEntity(
            protocolId = protocolId, category = category,
            localPath = localPath, mimeType = mimeType,
            createdAt = now, updatedAt = now, isSynced = false
        ))
    }

    // ---- Measurement protocol attachments ----

    /** Add a JPEG photo to a measurement protocol. */
    suspend fun addPhoto(protocolId: Long, localPath: String, category: String = "GENERAL"): Long =
        addAttachment(protocolId, localPath, "image/jpeg", category)

    /** Save a PDF report for this protocol. */
    suspend fun addPdf(protocolId: Long, localPath: String): Long =
        addAttachment(protocolId, localPath, "application/pdf", "ATTACHMENT")

    /** Attach a picture to the protocol as an appendix. */
    suspend fun addAppendixPhoto(protocolId: Long, localPath: String): Long =
        addAttachment(protocolId, localPath, "image/jpeg", "ATTACHMENT")

    /** Link this protocol to an optional shop step id. */
    suspend fun linkShopStep(protocolId: Long, shopStepId: String?) {
        // Passing null stores null in shopStepId; the save still recomputes the verdict and clears
        // isSynced.
        val p = protocolDao.getById(protocolId) ?: return
        updateProtocol(p.copy(shopStepId = shopStepId))
    }

    // ---- Templates ----

    suspend fun createTemplate(name: String, partCode: String = "", drawingRef: String = ""): Long {
        val now = System.currentTimeMillis()
        return templateDao.insert(QcTemplateEntity(
            name = name, partCode = partCode, drawingRef = drawingRef,
            createdAt = now, updatedAt = now, isSynced = false
        ))
    }

    suspend fun updateTemplate(template: QcTemplateEntity) {
        // Saving always restores isSynced = false and stamps the current time.
        templateDao.update(template.copy(updatedAt = System.currentTimeMillis(), isSynced = false))
    }

    suspend fun deleteTemplate(id: Long) {
        templateDao.deleteById(id)
    }

    suspend fun addItem(
        templateId: Long,
        type: String,
        label: String,
        nominal: Double? = null,
        upperTol: Double? = null,
        lowerTol: Double? = null
    ): Long {
        // sortOrder is the number of items already stored, so a template with items ordered 0, 1
        // and 2 gives the new item sortOrder 3.
        val existing = itemDao.getForTemplate(templateId)
        val now = System.currentTimeMillis()
        return itemDao.insert(QcTemplateItemEntity(
            templateId = templateId, sortOrder = existing.size,
            type = type, label = label,
            nominal = nominal, upperTol = upperTol, lowerTol = lowerTol,
            createdAt = now, updatedAt = now, isSynced = false
        ))
    }

    suspend fun deleteItem(id: Long) {
        itemDao.deleteById(id)
    }

    suspend fun importItems(templateId: Long, items: List<ImportedTemplateItem>, replace: Boolean) {
        // With replace, all existing items are deleted before numbering restarts at 0, even when
        // the imported list is empty.
        if (replace) itemDao.deleteForTemplate(templateId)
        // When appending, numbering continues after the current count: 4 existing items plus 2
        // imported rows give sortOrders 4 and 5.
        val startPos = if (replace) 0 else itemDao.getForTemplate(templateId).size
        val now = System.currentTimeMillis()
        val entities = items.mapIndexed { i, row ->
            QcTemplateItemEntity(
                templateId = templateId, sortOrder = startPos + i,
                type = row.type, label = row.label,
                nominal = row.nominal, upperTol = row.upperTol, lowerTol = row.lowerTol,
                measuringTool = row.measuringTool, calibrationDate = row.calibrationDate,
                createdAt = now, updatedAt = now, isSynced = false
            )
        }
        // insertAll is skipped for an empty import, so only the delete (if any) and the template
        // touch happen.
        if (entities.isNotEmpty()) itemDao.insertAll(entities)
        // Saving the template again bumps its updatedAt and clears isSynced so the item change
        // shows on the template; a missing template is skipped.
        val tpl = templateDao.getById(templateId)
        if (tpl != null) updateTemplate(tpl)
    }

    // ---- Measurements ----

    /**
     * Start a new QC run: copy the template items into measurement rows
     * so the operator can fill them in any order.
     */
    suspend fun startProtocol(templateId: Long): Long {
        // Items are read before the protocol is inserted; partName falls back to an empty string
        // when the template cannot be found.
        val items = itemDao.getForTemplate(templateId)
        val now = System.currentTimeMillis()
        val protocolId = protocolDao.insert(QcProtocolEntity(
            templateId = templateId,
            partName = templateDao.getById(templateId)?.name ?: "",
            inspectedAt = now, inspectorNote = "", verdict = "OPEN",
            createdAt = now, updatedAt = now, isSynced = false
        ))
        // One measurement row per template item, linked by itemId, with no value, no visual result
        // and inTolerance false until filled in.
        if (items.isNotEmpty()) {
            measurementDao.insertAll(items.map { item ->
                QcMeasurementEntity(
                    protocolId = protocolId, itemId = item.id,
                    numericValue = null, visualOk = null, inTolerance = false,
                    createdAt = now, updatedAt = now, isSynced = false
                )
            })
        }
        // The new protocol id is returned so callers can open it.
        return protocolId
    }

    suspend fun setNumericValue(protocolId: Long, measurementId: Long, item: QcTemplateItemEntity, value: Double?) {
        // The row is looked up among this protocol's measurements, so an id belonging to another
        // protocol is ignored and the call does nothing.
        val existing = measurementDao.getForProtocol(protocolId).firstOrNull { it.id == measurementId } ?: return
        val now = System.currentTimeMillis()
        // A null value always counts as not passed; each missing nominal or tolerance on the item
        // is passed to ToleranceVerdict as 0.0.
        val passed = value != null && ToleranceVerdict.isInTolerance(
            item.nominal ?: 0.0,
            item.lowerTol ?: 0.0,
            item.upperTol ?: 0.0,
            value
        )
        measurementDao.update(existing.copy(
            numericValue = value, inTolerance = passed, updatedAt = now, isSynced = false
        ))
    }

    suspend fun setVisualResult(protocolId: Long, measurementId: Long, ok: Boolean?) {
        val existing = measurementDao.getForProtocol(protocolId).firstOrNull { it.id == measurementId } ?: return
        val now = System.currentTimeMillis()
        // inTolerance is true only for an explicit OK; clearing the result (null) and NOK both
        // store false.
        measurementDao.update(existing.copy(
            visualOk = ok, inTolerance = (ok == true), updatedAt = now, isSynced = false
        ))
    }

    suspend fun updateMeasurementNote(protocolId: Long, measurementId: Long, note: String) {
        // Looked up by id, then rejected if it belongs to a different protocol, matching the
        // scoping of the two setters above.
        val row = measurementDao.getById(measurementId) ?: return
        if (row.protocolId != protocolId) return
        measurementDao.update(row.copy(
            note = note, updatedAt = System.currentTimeMillis(), isSynced = false
        ))
    }

    suspend fun updateInspectorNote(protocolId: Long, note: String) {
        // Routed through updateProtocol, so even a note change recomputes the verdict and marks
        // the protocol unsynced.
        val p = protocolDao.getById(protocolId) ?: return
        updateProtocol(p.copy(inspectorNote = note))
    }

    /**
     * Verdict from the two protocol checkpoints (dimensions, technology):
     *  - FAIL if any checkpoint is explicitly NOK
     *  - PASS only if both checkpoints are explicitly OK
     *  - otherwise OPEN (still being filled in)
     */
    private fun computeVerdict(protocol: QcProtocolEntity): String {
        // Only the two checkpoints decide the verdict; measurement rows and their inTolerance
        // flags are not consulted.
        val checks = listOf(protocol.dimensionsOk, protocol.techOk)
        return when {
            // FAIL is checked first so any NOK wins: (true, false) gives FAIL, (true, null) gives
            // OPEN, (null, null) gives OPEN.
            checks.any { it == false } -> "FAIL"
            protocol.dimensionsOk == true && protocol.techOk == true -> "PASS"
            else -> "OPEN"
        }
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads; output uses the device default locale and time zone.
     */
    companion object {
        /** Format the protocol's `inspectedAt` timestamp for display. */
        fun formatInspectedAt(epochMs: Long): String =
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(epochMs))
    }
}
