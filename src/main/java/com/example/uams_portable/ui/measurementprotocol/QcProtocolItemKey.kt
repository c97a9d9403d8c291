package com.example.uams_portable.ui.measurementprotocol

/** Maps a list index to the key of the item at that index. */
internal class QcProtocolItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * The index must lie within items; a key is looked up per position.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
