/*
 * Thread side, which switches symbol case and the metric rows; each value carries a label
 * resource.
 */
package com.example.uams_portable.domain.threads

import com.example.uams_portable.R

enum class ThreadSide(val labelRes: Int) {
    EXTERNAL(R.string.threads_side_external),
    INTERNAL(R.string.threads_side_internal)
}
