package com.example.uams_portable.ui.measurementprotocol

/**
 * Content-type function that yields null for every protocol, whatever its type.
 */
internal object MeasurementProtocolNoContentType : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
