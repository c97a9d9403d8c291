/*
 * Wraps MicroCamViewModel.onMaterial on a bound receiver as a one-argument function taking a
 * MaterialKind from the cuttingmodes domain.
 */
package com.example.uams_portable.ui.microcam

import com.example.uams_portable.domain.cuttingmodes.MaterialKind

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the descriptor's MaterialKind type match onMaterial.
 */
internal class OnMaterialReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MicroCamViewModel::class.java, "onMaterial", "onMaterial(Lcom/example/uams_portable/domain/cuttingmodes/MaterialKind;)V", 0), Function1<MaterialKind, Any?> {
  override fun invoke(p0: MaterialKind) {
    (this.receiver as MicroCamViewModel).onMaterial(p0)
  }
}
