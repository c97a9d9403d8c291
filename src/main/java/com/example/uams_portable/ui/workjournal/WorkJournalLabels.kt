/*
 * Label and glyph slots for the work-journal screens, grouped by where they appear: the delete
 * dialog, shift list, shift card, time stepper, tool section and category notes. Slots used as
 * titles, dialog texts and field labels take no receiver. Slots passed as button content take a
 * RowScope receiver, matching the content parameter of the Material 3 buttons they are given to.
 */
package com.example.uams_portable.ui.workjournal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.example.uams_portable.R

/**
 * Holds one shared instance of each composable lambda on this screen that captures no state. Each
 * field is built once, when the object is first used, so every call site receives the same
 * instance on every recomposition instead of a new lambda per pass. Each body only draws a fixed
 * label or glyph, so one instance can be shared without state from one caller reaching another.
 */
internal object WorkJournalLabels {

    // ── Dialog: Delete Confirm ──────────────────────────────────────────────────

    val deleteConfirmTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.work_journal_delete_confirm_title))
    }

    /**
     * Body text of the delete dialog, passed to AlertDialog's text slot.
     */
    val deleteConfirmMessage: @Composable () -> Unit = {
        Text(stringResource(R.string.work_journal_delete_confirm_message))
    }

    /**
     * Has a RowScope receiver because it goes straight into TextButton's content parameter.
     */
    val deleteConfirmTextButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_delete_confirm))
    }

    /**
     * Dismiss label of the delete dialog. pickerCancelButton below reads the same string resource
     * but is a separate instance.
     */
    val cancelTextButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_delete_cancel))
    }

    // ── Shift List ──────────────────────────────────────────────────────────────

    val workJournalTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.tool_work_journal_title))
    }

    /**
     * A single glyph in headlineLarge, placed inside the IconButton of the shift list's top bar.
     * backArrowShift holds an identical body for the shift card.
     */
    val backArrowLarge: @Composable () -> Unit = {
        Text("\u2039", style = MaterialTheme.typography.headlineLarge)
    }

    /**
     * Content of the full-width button that opens or creates today's shift.
     */
    val openTodayButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_open_today))
    }

    /**
     * Content of the delete button on each past-shift row.
     */
    val deleteOutlinedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_delete))
    }

    // ── Shift Card ──────────────────────────────────────────────────────────────

    val backArrowShift: @Composable () -> Unit = {
        Text("\u2039", style = MaterialTheme.typography.headlineLarge)
    }

    /**
     * Fixed text for the parts counter's down step. The step value itself comes from Counter, not
     * from this text.
     */
    val partsMinusOne: @Composable RowScope.() -> Unit = {
        Text("−1")
    }

    val partsPlusOne: @Composable RowScope.() -> Unit = {
        Text("+1")
    }

    /**
     * The title field's label slot, so it takes no RowScope receiver.
     */
    val titleLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.work_journal_title_label))
    }

    /**
     * Label of the process-operation field on the shift card.
     */
    val processOperationLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.work_journal_process_operation_label))
    }

    /**
     * Label of the general note field.
     */
    val noteLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.work_journal_note_label))
    }

    /**
     * Voice and photo buttons for the general section. The tool and category sections keep their
     * own instances with the same strings.
     */
    val voiceButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_voice))
    }

    val photoButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_photo))
    }

    /**
     * Scrap counter steps, kept separate from the parts counter's steps even though the text is
     * the same.
     */
    val scrapMinusOne: @Composable RowScope.() -> Unit = {
        Text("−1")
    }

    val scrapPlusOne: @Composable RowScope.() -> Unit = {
        Text("+1")
    }

    /**
     * Content of the PDF export button.
     */
    val exportPdfButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_export_pdf))
    }

    /**
     * Content of the sync button, which can also open the folder picker.
     */
    val syncNowOutlinedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_sync_now))
    }

    /**
     * Content of the button that writes the shift's edited texts.
     */
    val saveButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_save))
    }

    // ── Time Stepper ────────────────────────────────────────────────────────────

    val stepperMinus: @Composable RowScope.() -> Unit = {
        Text("−")
    }

    /**
     * Plus glyph shared by the hours and minutes steppers of every TimeStepper.
     */
    val stepperPlus: @Composable RowScope.() -> Unit = {
        Text("+")
    }

    // ── Tools ───────────────────────────────────────────────────────────────────

    val addToolButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_add_tool))
    }

    /**
     * Dismiss label of the tool catalog picker.
     */
    val pickerCancelButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_delete_cancel))
    }

    /**
     * Label slot of each tool entry's name field.
     */
    val toolNameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.work_journal_tool_name_label))
    }

    /**
     * Button content that opens the catalog picker for one entry.
     */
    val pickToolFromListButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_pick_tool_from_list))
    }

    /**
     * Label slot of each tool entry's note field.
     */
    val toolEntryNoteLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.work_journal_tool_entry_note_label))
    }

    /**
     * Voice and photo buttons inside each tool card.
     */
    val toolVoiceButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_voice))
    }

    val toolPhotoButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_photo))
    }

    /**
     * Content of the button that removes a tool entry.
     */
    val deleteToolButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_delete_tool))
    }

    // ── Category Note ───────────────────────────────────────────────────────────

    val categoryVoiceButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_voice))
    }

    /**
     * Photo button beside the setup and scrap notes.
     */
    val categoryPhotoButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.work_journal_photo))
    }
}
