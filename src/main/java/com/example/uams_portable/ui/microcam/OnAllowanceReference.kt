/*
 * Exposes MicroCamViewModel.onAllowance as a one-argument function bound to a given receiver.
 */
package com.example.uams_portable.ui.microcam

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnAllowanceReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MicroCamViewModel::class.java, "onAllowance", "onAllowance(Ljava/lang/String;)V", 0), Function1<String, Any?> {
  /**
   * Forwards the raw string unchanged to onAllowance.
   */
  override fun invoke(p0: String) {
    (this.receiver as MicroCamViewModel).onAllowance(p0)
  }
}
