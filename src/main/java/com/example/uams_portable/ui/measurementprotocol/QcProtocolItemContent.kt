/*
 * Draws one attachment card in a lazy list. It looks the attachment up by index and builds a File
 * from its local path. The card shows the file name, an image preview only for image MIME types,
 * and a full-width button that shares the file under the given title. The list, context and title
 * are fixed when the instance is built and are read on each composition.
 */
package com.example.uams_portable.ui.measurementprotocol

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.uams_portable.data.shop.db.QcAttachmentEntity
import com.example.uams_portable.ui.share.ShareHelper
import java.io.File

/** Renders one attachment: file name, image preview for images, and a share button. */
internal class QcProtocolItemContent(
    private val items: List<QcAttachmentEntity>,
    private val context: Context,
    private val shareAttachmentTitle: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the items list, or the lookup throws IndexOutOfBoundsException.
        val att = items[index]
        val f = File(att.localPath)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
                    RoundedCornerShape(8.dp),
                )
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(f.name, style = MaterialTheme.typography.bodyMedium)
            // For example, "image/png" gets a preview but "application/pdf" does not, and a blank
            // MIME type gets no preview either.
            if (att.mimeType.startsWith("image/")) {
                AsyncImage(
                    model = f,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp),
                )
            }
            // A new File is built on each composition, but File equality compares paths. So the
            // cached click lambda is rebuilt only when the path, attachment, context or title
            // changes.
            val onShareAttachmentClick = remember(context, f, att, shareAttachmentTitle) {
                {
                    val m = att.mimeType.ifBlank { "*/*" }
                    ShareHelper.shareFile(context, f, m, shareAttachmentTitle)
                }
            }
            OutlinedButton(
                onClick = onShareAttachmentClick,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(shareAttachmentTitle)
            }
        }
    }
}
