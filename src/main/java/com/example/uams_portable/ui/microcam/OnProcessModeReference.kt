/*
 * Exposes MicroCamViewModel.onProcessMode as a single-argument function bound to a receiver,
 * accepting a ProcessMode value.
 */
package com.example.uams_portable.ui.microcam

import com.example.uams_portable.domain.microcam.ProcessMode

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnProcessModeReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MicroCamViewModel::class.java, "onProcessMode", "onProcessMode(Lcom/example/uams_portable/domain/microcam/ProcessMode;)V", 0), Function1<ProcessMode, Any?> {
  /**
   * Forwards the chosen mode; the cast fails on a non-MicroCamViewModel receiver.
   */
  override fun invoke(p0: ProcessMode) {
    (this.receiver as MicroCamViewModel).onProcessMode(p0)
  }
}
