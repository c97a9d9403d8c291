/*
 * Names the two blend shapes a lathe blend result can describe: chamfer or radius.
 */
package com.example.uams_portable.domain.microcam

enum class LatheBlendFeature {
    CHAMFER,
    RADIUS,
}
