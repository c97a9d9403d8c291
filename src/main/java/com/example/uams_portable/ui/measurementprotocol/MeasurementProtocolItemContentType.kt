/*
 * Turns a per-protocol content-type function into the index-based form a lazy list expects, by
 * looking each index up in items.
 */
package com.example.uams_portable.ui.measurementprotocol

import com.example.uams_portable.data.shop.db.QcProtocolEntity

internal class MeasurementProtocolItemContentType(
    private val contentType: (QcProtocolEntity) -> Any?,
    private val items: List<QcProtocolEntity>,
) : (Int) -> Any? {
    /**
     * An index outside items throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
