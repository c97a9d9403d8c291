/*
 * Two string constants for item kinds; compare against these rather than literals.
 */
package com.example.uams_portable.data.shop.db

object QcItemType {
    const val NUMERIC = "NUMERIC"
    const val VISUAL_CHECK = "VISUAL_CHECK"
}
