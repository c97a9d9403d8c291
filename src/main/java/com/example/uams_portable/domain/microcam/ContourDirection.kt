/*
 * Marks whether a contour is external or internal.
 */
package com.example.uams_portable.domain.microcam

enum class ContourDirection {
    EXTERNAL,
    INTERNAL
}
