package com.example.uams_portable.ui.measurementprotocol

/** Default content type for attachment items: no content type. */
internal object QcProtocolNoContentType : (Any?) -> Any? {
    /**
     * Every item gets the same null type, so all attachments share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
