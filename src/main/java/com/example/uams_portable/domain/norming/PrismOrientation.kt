package com.example.uams_portable.domain.norming

/**
 * Ориентация призматической детали.
 */
private enum class PrismOrientation { A, B, C }
