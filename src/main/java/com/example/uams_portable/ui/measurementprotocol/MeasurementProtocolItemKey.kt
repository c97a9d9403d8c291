/*
 * Turns a per-protocol key function into the index-based key form a lazy list expects.
 */
package com.example.uams_portable.ui.measurementprotocol

import com.example.uams_portable.data.shop.db.QcProtocolEntity

internal class MeasurementProtocolItemKey(
    private val key: (QcProtocolEntity) -> Any,
    private val items: List<QcProtocolEntity>,
) : (Int) -> Any {
    /**
     * Keys must be non-null and should be unique across items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
