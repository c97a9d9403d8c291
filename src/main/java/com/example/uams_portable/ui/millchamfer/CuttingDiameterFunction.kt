/*
 * Wraps a MillChamferViewModel as a one-argument function that forwards each cutting diameter text
 * to its onCuttingDiameterChange method.
 */
package com.example.uams_portable.ui.millchamfer

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CuttingDiameterFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    MillChamferViewModel::class.java,
    "onCuttingDiameterChange",
    "onCuttingDiameterChange(Ljava/lang/String;)V",
    0
),
    Function1<String, Any?> {
    /**
     * The receiver must be a MillChamferViewModel, or this cast throws.
     */
    override fun invoke(p0: String) =
        (receiver as MillChamferViewModel).onCuttingDiameterChange(p0)
}
