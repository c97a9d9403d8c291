/*
 * Tells numeric entry fields apart from fields picked from a list.
 */
package com.example.uams_portable.domain.microcam

enum class CamFieldKind {
    NUMBER,
    SELECT
}
