package com.example.uams_portable.ui.navigation

// Navigation route constants of UAMS_PORTABLE
object Routes {

    // Work journal
    const val WORK_JOURNAL = "work_journal"

    /** Card of one work shift. */
    const val WORK_JOURNAL_SHIFT = "work_journal_shift/{logId}"

    /**
     * The prefix must match the WORK_JOURNAL_SHIFT pattern, or navigation will not resolve the
     * route.
     */
    fun workJournalShift(logId: Long) = "work_journal_shift/$logId"

    // Editing a QC (in-process inspection) template
    const val QC_TEMPLATE_EDIT = "qc_template_edit/{templateId}"

    /**
     * Keep in step with the QC_TEMPLATE_EDIT pattern; the id fills the {templateId} slot.
     */
    fun qcTemplateEdit(templateId: Long) = "qc_template_edit/$templateId"

    // Running an inspection protocol
    const val QC_PROTOCOL_RUN = "qc_protocol_run/{protocolId}"

    // Protocol card (report)
    const val QC_PROTOCOL_DETAIL = "qc_protocol_detail/{protocolId}"

    /**
     * Builds a concrete path for the QC_PROTOCOL_RUN pattern; the prefix must match it exactly.
     */
    fun qcProtocolRun(protocolId: Long) = "qc_protocol_run/$protocolId"

    /**
     * Builds a concrete path for the QC_PROTOCOL_DETAIL pattern; the prefix must match it exactly.
     */
    fun qcProtocolDetail(protocolId: Long) = "qc_protocol_detail/$protocolId"

    // Welcome screen (splash)
    const val SPLASH = "splash"

    // Home screen
    const val HOME = "home"

    // Micro-CAM
    const val MICRO_CAM = "micro_cam"

    // Angle calculator
    const val ANGLES = "angles"

    // Metal weight calculator
    const val METAL_WEIGHT = "metal_weight"

    // Cutting modes
    const val CUTTING_MODES = "cutting_modes"

    // App settings
    const val SETTINGS = "settings"

    // Tolerance reference
    const val TOLERANCES = "tolerances"

    // About the app
    const val INFO = "info"

    // EULA: consent screen
    const val EULA_CONSENT = "eula_consent"

    // Surface roughness calculator
    const val ROUGHNESS = "roughness"

    // Chamfer calculation for milling
    const val MILL_CHAMFER = "mill_chamfer"

    // Lathe chamfers
    const val LATHE_CHAMFER = "lathe_chamfer"

    // Thread table
    const val THREADS = "threads"

    // Material norming
    const val MATERIAL_NORMING = "material_norming"
    /**
     * Sub-routes carry no arguments, so they are used as written.
     */
    const val MATERIAL_NORMING_FORGING = "material_norming_forging"
    const val MATERIAL_NORMING_ROUND = "material_norming_round"
    const val MATERIAL_NORMING_HEX = "material_norming_hex"
    const val MATERIAL_NORMING_TUBE = "material_norming_tube"
    const val MATERIAL_NORMING_SHEET = "material_norming_sheet"

    // Measurement protocol
    const val MEASUREMENT_PROTOCOL = "measurement_protocol"
}
