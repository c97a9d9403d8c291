package com.example.uams_portable.ui.measurementprotocol

/** Maps a list index to the content type of the item at that index. */
internal class QcProtocolItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * The index must lie within items, matching the list the keys come from.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
