/*
 * Binds MicroCamViewModel.onApMax to a receiver as a single-String-argument function.
 */
package com.example.uams_portable.ui.microcam

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnApMaxReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MicroCamViewModel::class.java, "onApMax", "onApMax(Ljava/lang/String;)V", 0), Function1<String, Any?> {
  /**
   * Hands the string through untouched.
   */
  override fun invoke(p0: String) {
    (this.receiver as MicroCamViewModel).onApMax(p0)
  }
}
