package com.example.uams_portable.domain.millchamfer

/** Chamfer contour type: rectangle or circle, outside or inside. */
enum class MillChamferContour {
    /**
     * EXT offsets the path outward, INT inward, by Dc/2.
     */
    RECT_EXT, RECT_INT, CIRCLE_EXT, CIRCLE_INT,
}
