package com.example.uams_portable.domain.norming

/**
 * Ориентация призматической детали.
 */
enum class PrismOrientation { A, B, C }
