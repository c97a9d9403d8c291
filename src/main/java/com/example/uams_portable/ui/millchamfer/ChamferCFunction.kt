/*
 * Wraps a MillChamferViewModel as a one-argument function that forwards each chamfer C text to its
 * onChamferCChange method.
 */
package com.example.uams_portable.ui.millchamfer

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChamferCFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    MillChamferViewModel::class.java,
    "onChamferCChange",
    "onChamferCChange(Ljava/lang/String;)V",
    0
),
    Function1<String, Any?> {
    /**
     * The receiver must be a MillChamferViewModel, or this cast throws.
     */
    override fun invoke(p0: String) = (receiver as MillChamferViewModel).onChamferCChange(p0)
}
