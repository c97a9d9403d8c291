@file:JvmName("CuttingModesViewModelKt")

package com.example.uams_portable.ui.cuttingmodes

// Whole numbers are shown without a trailing ".0".
fun Double.toInputString(): String = if (this % 1.0 == 0.0) {
    // For example, 120.0 gives "120", while 0.06 goes through toString as "0.06".
    toLong().toString()
} else {
    toString()
}
