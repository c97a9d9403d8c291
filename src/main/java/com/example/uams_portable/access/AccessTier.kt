package com.example.uams_portable.access

/**
 * Текущий tier доступа пользователя; определяется реализацией `AccessManager`.
 */
enum class AccessTier {
    /** Бесплатный режим (ads on). */
    FREE,

    /** Поддержка куплена (ads off, premium-фичи разблокированы). */
    SUPPORTED,
}
