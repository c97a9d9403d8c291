/*
 * Wraps a MillChamferViewModel as a no-argument function that calls its clear method.
 */
package com.example.uams_portable.ui.millchamfer

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClearFunction(receiver: Any?) : FunctionReferenceImpl(
    0,
    receiver,
    MillChamferViewModel::class.java,
    "clear",
    "clear()V",
    0
),
    Function0<Any?> {
    /**
     * The receiver must be a MillChamferViewModel, or this cast throws.
     */
    override fun invoke() = (receiver as MillChamferViewModel).clear()
}
