package com.example.uams_portable.domain.millchamfer

/** Direction of travel around the contour: climb or conventional milling. */
enum class MillChamferDirection { CLIMB, CONVENTIONAL }
