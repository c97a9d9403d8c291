/*
 * Pairs a rough feed value with a finish feed value as one immutable result.
 */
package com.example.uams_portable.domain.microcam

data class FacingFeeds(val fRough: Double, val fFinish: Double)
