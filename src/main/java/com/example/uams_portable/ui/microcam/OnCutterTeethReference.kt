/*
 * Binds MicroCamViewModel.onCutterTeeth to a receiver as a function of one String.
 */
package com.example.uams_portable.ui.microcam

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnCutterTeethReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MicroCamViewModel::class.java, "onCutterTeeth", "onCutterTeeth(Ljava/lang/String;)V", 0), Function1<String, Any?> {
  /**
   * The text is passed on exactly as received.
   */
  override fun invoke(p0: String) {
    (this.receiver as MicroCamViewModel).onCutterTeeth(p0)
  }
}
