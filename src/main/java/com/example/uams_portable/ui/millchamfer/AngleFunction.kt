/*
 * Wraps a MillChamferViewModel as a one-argument function that forwards each chosen
 * MillChamferAngle to its onAngleChange method.
 */
package com.example.uams_portable.ui.millchamfer

import com.example.uams_portable.domain.millchamfer.MillChamferAngle

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AngleFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    MillChamferViewModel::class.java,
    "onAngleChange",
    "onAngleChange(Lcom/example/uams_portable/domain/millchamfer/MillChamferAngle;)V",
    0
),
    Function1<MillChamferAngle, Any?> {
    /**
     * Casts the stored receiver on every call, so a receiver that is not a MillChamferViewModel
     * fails here.
     */
    override fun invoke(p0: MillChamferAngle) = (receiver as MillChamferViewModel).onAngleChange(p0)
}
