/*
 * Marks a metric pitch as coarse or fine. Each kind carries an Android string resource for its
 * display label.
 */
package com.example.uams_portable.domain.threads

import androidx.annotation.StringRes
import com.example.uams_portable.R

enum class MetricPitchKind(@StringRes val labelRes: Int) {
    COARSE(R.string.threads_pitch_coarse),
    FINE(R.string.threads_pitch_fine),
}
