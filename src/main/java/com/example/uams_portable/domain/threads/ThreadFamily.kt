/*
 * Selects which branch computeThreadResult takes, and each value carries a string resource for its
 * label.
 */
package com.example.uams_portable.domain.threads

import com.example.uams_portable.R

enum class ThreadFamily(val labelRes: Int) {
    METRIC(R.string.threads_family_metric),
    INCH(R.string.threads_family_inch),
    TAPER(R.string.threads_family_taper)
}
