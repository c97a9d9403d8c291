package com.example.uams_portable.domain.millchamfer

/** Тип контуру фаски: прямокутник або коло, зовнішній або внутрішній. */
enum class MillChamferContour {
    /**
     * EXT offsets the path outward, INT inward, by Dc/2.
     */
    RECT_EXT, RECT_INT, CIRCLE_EXT, CIRCLE_INT,
}
