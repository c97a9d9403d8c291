/*
 * Wraps a MillChamferViewModel as a one-argument function that forwards each Z0 text to its
 * onZ0Change method.
 */
package com.example.uams_portable.ui.millchamfer

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class Z0Function(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    MillChamferViewModel::class.java,
    "onZ0Change",
    "onZ0Change(Ljava/lang/String;)V",
    0
),
    Function1<String, Any?> {
    /**
     * The receiver must be a MillChamferViewModel, or this cast throws.
     */
    override fun invoke(p0: String) = (receiver as MillChamferViewModel).onZ0Change(p0)
}
