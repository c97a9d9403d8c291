/*
 * Exposes MicroCamViewModel.onBlend as a one-argument function over a bound receiver, taking a
 * BlendMode value.
 */
package com.example.uams_portable.ui.microcam

import com.example.uams_portable.domain.microcam.BlendMode

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The descriptor names BlendMode's full class path, matching the declared parameter.
 */
internal class OnBlendReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MicroCamViewModel::class.java, "onBlend", "onBlend(Lcom/example/uams_portable/domain/microcam/BlendMode;)V", 0), Function1<BlendMode, Any?> {
  override fun invoke(p0: BlendMode) {
    (this.receiver as MicroCamViewModel).onBlend(p0)
  }
}
