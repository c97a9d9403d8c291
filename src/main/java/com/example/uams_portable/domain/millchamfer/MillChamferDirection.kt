package com.example.uams_portable.domain.millchamfer

/** Напрямок обходу контуру: попутне або зустрічне фрезерування. */
enum class MillChamferDirection { CLIMB, CONVENTIONAL }
