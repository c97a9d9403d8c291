/*
 * Holds ready-made composable lambdas, each drawing one Text, to be passed straight into the
 * title, text, label or button content slots of the protocol list, protocol detail and
 * delete-confirm screens. Most resolve a string resource with stringResource at composition time,
 * so the text follows the current locale. The lambdas keep no state and can be used in any order.
 */
package com.example.uams_portable.ui.measurementprotocol

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.example.uams_portable.R

/**
 * Because this is an object, each lambda is created once and the same instance is reused on every
 * recomposition.
 */
internal object QcLabels {

    // ── Dialog: Delete Confirm ─────────────────────────────────────────────────

    val deleteConfirmTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.qc_delete_confirm_title))
    }

    val deleteConfirmMessage: @Composable () -> Unit = {
        Text(stringResource(R.string.qc_delete_confirm_message))
    }

    /**
     * The RowScope receiver matches the content parameter type of Material3 buttons, so this can
     * be passed there directly. A plain () -> Unit lambda would not type-check in that slot.
     */
    val deleteTextButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_delete))
    }

    val cancelTextButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_cancel))
    }

    // ── Protocol List ──────────────────────────────────────────────────────────

    val measurementProtocolTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.tool_measurement_protocol_title))
    }

    /**
     * This is a hard-coded character, not a resource, so it is identical in every locale. The
     * headlineLarge style makes it big enough to serve as a back control.
     */
    val backArrowLarge: @Composable () -> Unit = {
        Text("\u2039", style = MaterialTheme.typography.headlineLarge)
    }

    val newProtocolButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_new_protocol))
    }

    val deleteOutlinedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_delete))
    }

    /**
     * This shows the same string as syncNowButton but is kept as a separate field for the outlined
     * variant.
     */
    val syncNowOutlinedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_sync_now))
    }

    // ── Protocol Detail ────────────────────────────────────────────────────────

    val protocolDetailTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.qc_protocol_detail_title))
    }

    /**
     * This has the same content as backArrowLarge and is kept separate for the detail screen.
     */
    val backArrowDetail: @Composable () -> Unit = {
        Text("\u2039", style = MaterialTheme.typography.headlineLarge)
    }

    val partNameLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.qc_part_name_label))
    }

    val importPdfOutlinedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_import_pdf))
    }

    val exportProtocolPdfButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_export_protocol_pdf))
    }

    val syncNowButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_sync_now))
    }

    val saveButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_save))
    }

    /**
     * This has no RowScope receiver, so it fits slots typed () -> Unit, unlike the button lambdas.
     */
    val compliesLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.qc_complies))
    }

    val doesNotComplyLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.qc_does_not_comply))
    }

    val voiceOutlinedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_voice))
    }

    val addPhotoOutlinedButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.qc_add_photo))
    }
}
