/*
 * Draws one row in a lazy list of QC protocols, with three controls. An outlined button shows the
 * inspection time, part name and verdict, and opens the protocol by its id. A share button asks
 * the view model to export that protocol as a PDF and passes the file to ShareHelper. The delete
 * button does not remove anything itself: it writes the protocol into the shared pendingDelete
 * state, so whoever watches that state handles the rest.
 */
package com.example.uams_portable.ui.measurementprotocol

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.uams_portable.R
import com.example.uams_portable.data.shop.db.QcProtocolEntity
import com.example.uams_portable.data.shop.repository.QcRepository
import com.example.uams_portable.ui.components.IconWordButton
import com.example.uams_portable.ui.share.ShareHelper
import com.example.uams_portable.ui.theme.UamsPalette

internal class MeasurementProtocolItemContent(
    private val items: List<QcProtocolEntity>,
    private val onOpenProtocol: (Long) -> Unit,
    private val viewModel: QcViewModel,
    private val context: Context,
    private val sharePdfTitle: String,
    private val palette: UamsPalette,
    private val pendingDelete: MutableState<QcProtocolEntity?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fit the same items list the lazy list was sized from, or this lookup
        // throws.
        val protocol = items[index]
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this button whatever width is left after the share and delete
            // buttons take their natural size; the remembered click lambda is rebuilt only when
            // the callback or protocol changes.
            OutlinedButton(
                modifier = Modifier.weight(1f),
                onClick = remember(onOpenProtocol, protocol) { { onOpenProtocol(protocol.id) } },
            ) {
                // A blank part name shows as a dash, for example "<time> · — · <verdict>".
                Text(
                    text = "${QcRepository.formatInspectedAt(protocol.inspectedAt)} · ${protocol.partName.ifBlank { "—" }} · ${protocol.verdict}"
                )
            }
            IconWordButton(
                onClick = remember(viewModel, protocol, context, sharePdfTitle) {
                    {
                        // Sharing happens only when the view model calls back with the exported
                        // file; if it never calls back, nothing is shared.
                        viewModel.exportProtocolPdfForId(protocol.id) { file ->
                            ShareHelper.shareFile(
                                context,
                                file,
                                "application/pdf",
                                sharePdfTitle
                            )
                        }
                    }
                },
                painter = painterResource(R.drawable.ic_share),
                word = sharePdfTitle,
                tint = palette.accent,
            )
            // The remember key is only protocol, because pendingDelete is a fixed constructor
            // property.
            OutlinedButton(
                onClick = remember(protocol) { { pendingDelete.value = protocol } },
            ) {
                Text(stringResource(R.string.qc_delete))
            }
        }
    }
}
