/*
 * One displayed result line holding a label resource, a symbol and value text that is already
 * formatted.
 */
package com.example.uams_portable.domain.threads

data class ThreadParamRow(
    val labelRes: Int,
    val symbol: String,
    val value: String
)
