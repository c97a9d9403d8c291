/*
 * Turns MicroCamViewModel.generate() on a bound receiver into a callable taking no arguments.
 */
package com.example.uams_portable.ui.microcam

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 and "generate()V" match the target's JVM signature.
 */
internal class GenerateReference(receiver: Any?) : FunctionReferenceImpl(0, receiver, MicroCamViewModel::class.java, "generate", "generate()V", 0), Function0<Any?> {
  override fun invoke() {
    (this.receiver as MicroCamViewModel).generate()
  }
}
