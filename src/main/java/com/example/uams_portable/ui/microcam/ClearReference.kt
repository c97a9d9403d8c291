/*
 * Exposes MicroCamViewModel.clear() on a bound receiver as a no-argument function.
 */
package com.example.uams_portable.ui.microcam

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ClearReference(receiver: Any?) : FunctionReferenceImpl(0, receiver, MicroCamViewModel::class.java, "clear", "clear()V", 0), Function0<Any?> {
  /**
   * The cast fails on a null or foreign receiver.
   */
  override fun invoke() {
    (this.receiver as MicroCamViewModel).clear()
  }
}
