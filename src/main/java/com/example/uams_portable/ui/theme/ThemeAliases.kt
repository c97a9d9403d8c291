package com.example.uams_portable.ui.theme

// Lower-case names the tool screens import. Kept in their own file: beside BrandBlue/MonoNumber
// they would compile to the same getBrandBlue()/getMonoNumber() in one file class.
val brandBlue get() = BrandBlue
val monoNumber get() = MonoNumber
