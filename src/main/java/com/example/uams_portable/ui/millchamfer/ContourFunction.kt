/*
 * Wraps a MillChamferViewModel as a one-argument function that forwards each selected
 * MillChamferContour to its onContourChange method.
 */
package com.example.uams_portable.ui.millchamfer

import com.example.uams_portable.domain.millchamfer.MillChamferContour

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the signature string must match onContourChange, which takes one MillChamferContour
 * and returns nothing.
 */
internal class ContourFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    MillChamferViewModel::class.java,
    "onContourChange",
    "onContourChange(Lcom/example/uams_portable/domain/millchamfer/MillChamferContour;)V",
    0
),
    Function1<MillChamferContour, Any?> {
    /**
     * The receiver must be a MillChamferViewModel, or this cast throws.
     */
    override fun invoke(p0: MillChamferContour) = (receiver as MillChamferViewModel).onContourChange(p0)
}
