package com.example.uams_portable.domain.norming

/**
 * Orientation of a prismatic part.
 */
enum class PrismOrientation { A, B, C }
