package com.example.uams_portable.ui.navigation

// Константы маршрутов навигации UAMS_PORTABLE
object Routes {

    // Журнал работ
    const val WORK_JOURNAL = "work_journal"

    /** Карточка рабочей смены. */
    const val WORK_JOURNAL_SHIFT = "work_journal_shift/{logId}"

    /**
     * The prefix must match the WORK_JOURNAL_SHIFT pattern, or navigation will not resolve the
     * route.
     */
    fun workJournalShift(logId: Long) = "work_journal_shift/$logId"

    // Редактирование шаблона операционного контроля
    const val QC_TEMPLATE_EDIT = "qc_template_edit/{templateId}"

    /**
     * Keep in step with the QC_TEMPLATE_EDIT pattern; the id fills the {templateId} slot.
     */
    fun qcTemplateEdit(templateId: Long) = "qc_template_edit/$templateId"

    // Проведение протокола контроля
    const val QC_PROTOCOL_RUN = "qc_protocol_run/{protocolId}"

    // Карточка протокола (отчёт)
    const val QC_PROTOCOL_DETAIL = "qc_protocol_detail/{protocolId}"

    /**
     * Builds a concrete path for the QC_PROTOCOL_RUN pattern; the prefix must match it exactly.
     */
    fun qcProtocolRun(protocolId: Long) = "qc_protocol_run/$protocolId"

    /**
     * Builds a concrete path for the QC_PROTOCOL_DETAIL pattern; the prefix must match it exactly.
     */
    fun qcProtocolDetail(protocolId: Long) = "qc_protocol_detail/$protocolId"

    // Экран приветствия (Splash)
    const val SPLASH = "splash"

    // Главный экран
    const val HOME = "home"

    // Микро-CAM
    const val MICRO_CAM = "micro_cam"

    // Калькулятор углов
    const val ANGLES = "angles"

    // Весовой калькулятор металла
    const val METAL_WEIGHT = "metal_weight"

    // Режимы резания
    const val CUTTING_MODES = "cutting_modes"

    // Настройки приложения
    const val SETTINGS = "settings"

    // Справочник допусков
    const val TOLERANCES = "tolerances"

    // О приложении
    const val INFO = "info"

    // EULA: экран согласия
    const val EULA_CONSENT = "eula_consent"

    // Калькулятор шероховатости поверхности
    const val ROUGHNESS = "roughness"

    // Расчёт фаски при фрезеровании
    const val MILL_CHAMFER = "mill_chamfer"

    // Токарные фаски
    const val LATHE_CHAMFER = "lathe_chamfer"

    // Таблица резьб
    const val THREADS = "threads"

    // Нормирование материалов
    const val MATERIAL_NORMING = "material_norming"
    /**
     * Sub-routes carry no arguments, so they are used as written.
     */
    const val MATERIAL_NORMING_FORGING = "material_norming_forging"
    const val MATERIAL_NORMING_ROUND = "material_norming_round"
    const val MATERIAL_NORMING_HEX = "material_norming_hex"
    const val MATERIAL_NORMING_TUBE = "material_norming_tube"
    const val MATERIAL_NORMING_SHEET = "material_norming_sheet"

    // Протокол измерений
    const val MEASUREMENT_PROTOCOL = "measurement_protocol"
}
