/*
 * Wraps a MillChamferViewModel as a one-argument function that forwards each selected
 * MillChamferDirection to its onDirectionChange method.
 */
package com.example.uams_portable.ui.millchamfer

import com.example.uams_portable.domain.millchamfer.MillChamferDirection

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the signature string must match onDirectionChange, which takes one
 * MillChamferDirection and returns nothing.
 */
internal class DirectionFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    MillChamferViewModel::class.java,
    "onDirectionChange",
    "onDirectionChange(Lcom/example/uams_portable/domain/millchamfer/MillChamferDirection;)V",
    0
),
    Function1<MillChamferDirection, Any?> {
    /**
     * The receiver must be a MillChamferViewModel, or this cast throws.
     */
    override fun invoke(p0: MillChamferDirection) =
        (receiver as MillChamferViewModel).onDirectionChange(p0)
}
