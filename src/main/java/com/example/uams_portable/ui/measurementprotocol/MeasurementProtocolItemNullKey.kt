package com.example.uams_portable.ui.measurementprotocol

/**
 * Key function that yields null for every item, whatever its type.
 */
internal object MeasurementProtocolItemNullKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
