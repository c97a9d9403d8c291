/*
 * Defines the catalogue of editable parameters for each turning and milling operation, and derives
 * default values and feed rates from it. Each CamOperation lists its fields, and each field has a
 * default value held as a string. SELECT fields take their choices from the option lists at the
 * top. buildDefaultCamValues flattens every operation into one map keyed by fieldKey and adds
 * edge-radius, chamfer and blend entries for each operation. The two feed helpers scale the
 * turning preset's feed per revolution for a material and fall back to 0.2 when the preset has
 * none.
 */
package com.example.uams_portable.domain.microcam

import com.example.uams_portable.R
import com.example.uams_portable.domain.cuttingmodes.CuttingMode
import com.example.uams_portable.domain.cuttingmodes.MaterialKind
import com.example.uams_portable.domain.cuttingmodes.cuttingPreset
import kotlin.math.round

/**
 * Each option pairs the value string stored for a field with the label resource shown for it; the
 * SELECT defaults below, such as "top-left" and "bottom-left", are these same value strings.
 */
val WCS_OPTIONS = listOf(
    CamSelectOption("top-left", R.string.microcam_wcs_top_left),
    CamSelectOption("bottom-left", R.string.microcam_wcs_bottom_left),
    CamSelectOption("center", R.string.microcam_wcs_center),
)

val DEPTH_STRATEGY_OPTIONS = listOf(
    CamSelectOption("stepdown", R.string.microcam_depth_stepdown),
    CamSelectOption("helical", R.string.microcam_depth_helical),
)

/**
 * Operations take subsets of this list by position: take(2) gives software and g41, and indices 0
 * and 2 give software and machine, so reordering the list changes which choices each operation
 * offers.
 */
val COMP_OPTIONS = listOf(
    CamSelectOption("software", R.string.microcam_comp_software),
    CamSelectOption("g41", R.string.microcam_comp_g41),
    CamSelectOption("machine", R.string.microcam_comp_machine),
)

val DIRECTION_OPTIONS = listOf(
    CamSelectOption("climb", R.string.microcam_dir_climb),
    CamSelectOption("conventional", R.string.microcam_dir_conventional),
)

/**
 * Used by the paramMode field of both taper operations, which list d1, d2 and halfAngle fields
 * together whichever mode is chosen.
 */
val TAPER_MODE_OPTIONS = listOf(
    CamSelectOption("diameters", R.string.microcam_taper_diameters),
    CamSelectOption("angle", R.string.microcam_taper_angle),
)

/**
 * Only ext_boss uses this list, and that operation also carries stockD, blankLength and
 * blankHeight fields.
 */
val STOCK_SHAPE_OPTIONS = listOf(
    CamSelectOption("cylindrical", R.string.microcam_stock_cyl),
    CamSelectOption("rectangular", R.string.microcam_stock_rect),
)

/**
 * Arguments are positional: operation id, title resource, raw resource, then fields, each with an
 * id, label resource, default string, and an optional kind and options. Only fields marked
 * allowNegative have negative defaults, such as zEnd "-2" and groove zStart "-10". The first three
 * operations set chamferOptions and the remaining five set edgeRadiusOnly, which
 * buildDefaultCamValues reads when choosing edgeRadiusRe.
 */
val TURNING_OPERATIONS = listOf(
    CamOperation(
        "facing",
        R.string.microcam_op_facing,
        R.raw.cam_facing,
        fields = listOf(
            CamField("zStart", R.string.microcam_z_start, "0", allowNegative = true),
            CamField("zEnd", R.string.microcam_z_end, "-2", allowNegative = true),
            CamField("xStart", R.string.microcam_x_stock, "50"),
        ),
        chamferOptions = true,
    ),
    CamOperation(
        "od_turn",
        R.string.microcam_op_od_turn,
        R.raw.cam_od_turn,
        fields = listOf(
            CamField("dStart", R.string.microcam_d_start, "50"),
            CamField("dEnd", R.string.microcam_d_end, "40"),
            CamField("zLength", R.string.microcam_z_length_od, "30"),
        ),
        chamferOptions = true,
    ),
    CamOperation(
        "bore_rough",
        R.string.microcam_op_bore_rough,
        R.raw.cam_in_turn,
        fields = listOf(
            CamField("dStart", R.string.microcam_d_start_bore, "20"),
            CamField("dEnd", R.string.microcam_d_end_bore, "35"),
            CamField("zLength", R.string.microcam_z_length_bore, "25"),
        ),
        chamferOptions = true,
    ),
    CamOperation(
        "od_taper",
        R.string.microcam_op_od_taper,
        R.raw.cam_od_taper,
        fields = listOf(
            CamField("paramMode", R.string.microcam_taper_mode, "diameters", CamFieldKind.SELECT, TAPER_MODE_OPTIONS),
            CamField("d1", R.string.microcam_taper_d1, "40"),
            CamField("d2", R.string.microcam_taper_d2, "50"),
            CamField("halfAngle", R.string.microcam_taper_half_angle, "5"),
            CamField("zLength", R.string.microcam_taper_length, "20"),
        ),
        edgeRadiusOnly = true,
    ),
    CamOperation(
        "bore_taper",
        R.string.microcam_op_bore_taper,
        R.raw.cam_bore_taper,
        fields = listOf(
            CamField("paramMode", R.string.microcam_taper_mode, "diameters", CamFieldKind.SELECT, TAPER_MODE_OPTIONS),
            CamField("d1", R.string.microcam_taper_d1_bore, "50"),
            CamField("d2", R.string.microcam_taper_d2_bore, "40"),
            CamField("halfAngle", R.string.microcam_taper_half_angle, "5"),
            CamField("zLength", R.string.microcam_taper_length, "20"),
        ),
        edgeRadiusOnly = true,
    ),
    CamOperation(
        "groove_external",
        R.string.microcam_op_groove_ext,
        R.raw.cam_groove_ext,
        fields = listOf(
            CamField("x1", R.string.microcam_groove_x1_ext, "50"),
            CamField("x2", R.string.microcam_groove_x2, "42"),
            CamField("zStart", R.string.microcam_groove_z_start, "-10", allowNegative = true),
            CamField("grooveWidth", R.string.microcam_groove_width, "4"),
            CamField("toolWidth", R.string.microcam_groove_tool_width, "2"),
            CamField("zWallAllowance", R.string.microcam_groove_wall, "0.2"),
        ),
        edgeRadiusOnly = true,
    ),
    CamOperation(
        "groove_internal",
        R.string.microcam_op_groove_int,
        R.raw.cam_groove_int,
        fields = listOf(
            CamField("x1", R.string.microcam_groove_x1_int, "35"),
            CamField("x2", R.string.microcam_groove_x2, "42"),
            CamField("zStart", R.string.microcam_groove_z_start, "-10", allowNegative = true),
            CamField("grooveWidth", R.string.microcam_groove_width, "4"),
            CamField("toolWidth", R.string.microcam_groove_tool_width, "2"),
            CamField("zWallAllowance", R.string.microcam_groove_wall, "0.2"),
        ),
        edgeRadiusOnly = true,
    ),
    CamOperation(
        "face_groove",
        R.string.microcam_op_face_groove,
        R.raw.cam_face_groove,
        fields = listOf(
            CamField("d1", R.string.microcam_face_groove_d1, "50"),
            CamField("d2", R.string.microcam_face_groove_d2, "30"),
            CamField("zStart", R.string.microcam_face_groove_z, "0", allowNegative = true),
            CamField("depth", R.string.microcam_face_groove_depth, "5"),
            CamField("toolWidth", R.string.microcam_face_groove_tool, "3"),
        ),
        edgeRadiusOnly = true,
    ),
)

/**
 * None of these operations sets chamferOptions or edgeRadiusOnly, so each gets an edgeRadiusRe
 * default of 0.8. The pocket_rect and bore_circle centres default to 50 and 35, half of their 100
 * by 70 blank, while ext_boss defaults to 0 and 0. Only pocket_rect supplies infoRes.
 */
val MILLING_OPERATIONS = listOf(
    CamOperation(
        "face_mill",
        R.string.microcam_op_face_mill,
        R.raw.cam_face_mill,
        fields = listOf(
            CamField("stockLength", R.string.microcam_stock_l, "150"),
            CamField("stockWidth", R.string.microcam_stock_w, "100"),
            CamField("wcsOrigin", R.string.microcam_wcs, "top-left", CamFieldKind.SELECT, WCS_OPTIONS),
            CamField("zStart", R.string.microcam_z_allowance_top, "2", allowNegative = true),
            CamField("zFinal", R.string.microcam_z_final_face, "0", allowNegative = true),
            CamField("cutterD", R.string.microcam_cutter_d, "40"),
            CamField("stepoverPct", R.string.microcam_stepover, "70"),
        ),
    ),
    CamOperation(
        "ext_rect",
        R.string.microcam_op_ext_rect,
        R.raw.cam_ext_rect,
        fields = listOf(
            CamField("lengthX", R.string.microcam_part_x, "80"),
            CamField("widthY", R.string.microcam_part_y, "50"),
            CamField("blankLength", R.string.microcam_stock_l, "100"),
            CamField("blankHeight", R.string.microcam_stock_w, "70"),
            CamField("wcsOrigin", R.string.microcam_wcs, "bottom-left", CamFieldKind.SELECT, WCS_OPTIONS),
            CamField("zStart", R.string.microcam_z_allowance_top, "2", allowNegative = true),
            CamField("zFinal", R.string.microcam_z_final_depth, "-5", allowNegative = true),
            CamField("depthStrategy", R.string.microcam_depth_strategy, "stepdown", CamFieldKind.SELECT, DEPTH_STRATEGY_OPTIONS),
            CamField("compensation", R.string.microcam_compensation, "software", CamFieldKind.SELECT, COMP_OPTIONS.take(2)),
            CamField("pitchPerTurn", R.string.microcam_pitch, "0.5"),
            CamField("toolD", R.string.microcam_tool_d, "12"),
        ),
    ),
    CamOperation(
        "pocket_rect",
        R.string.microcam_op_pocket_rect,
        R.raw.cam_pocket_rect,
        fields = listOf(
            CamField("lengthX", R.string.microcam_pocket_l, "60"),
            CamField("widthY", R.string.microcam_pocket_w, "40"),
            CamField("depthZ", R.string.microcam_depth_z, "8"),
            CamField("blankLength", R.string.microcam_stock_l, "100"),
            CamField("blankHeight", R.string.microcam_stock_w, "70"),
            CamField("wcsOrigin", R.string.microcam_wcs, "bottom-left", CamFieldKind.SELECT, WCS_OPTIONS),
            CamField("centerX", R.string.microcam_center_x, "50"),
            CamField("centerY", R.string.microcam_center_y, "35"),
            CamField("depthStrategy", R.string.microcam_depth_strategy, "stepdown", CamFieldKind.SELECT, DEPTH_STRATEGY_OPTIONS),
            CamField("pitchPerTurn", R.string.microcam_pitch, "0.5"),
            CamField("compensation", R.string.microcam_compensation, "software", CamFieldKind.SELECT, listOf(COMP_OPTIONS[0], COMP_OPTIONS[2])),
            CamField("millingDirection", R.string.microcam_direction, "climb", CamFieldKind.SELECT, DIRECTION_OPTIONS),
            CamField("toolD", R.string.microcam_tool_d, "10"),
        ),
        infoRes = R.string.microcam_pocket_tip,
    ),
    CamOperation(
        "ext_boss",
        R.string.microcam_op_ext_boss,
        R.raw.cam_ext_boss,
        fields = listOf(
            CamField("cleanD", R.string.microcam_boss_d, "40"),
            CamField("depthZ", R.string.microcam_depth_z, "10"),
            CamField("stockShape", R.string.microcam_stock_shape, "cylindrical", CamFieldKind.SELECT, STOCK_SHAPE_OPTIONS),
            CamField("stockD", R.string.microcam_stock_d, "50"),
            CamField("blankLength", R.string.microcam_stock_l, "100"),
            CamField("blankHeight", R.string.microcam_stock_w, "70"),
            CamField("wcsOrigin", R.string.microcam_wcs, "bottom-left", CamFieldKind.SELECT, WCS_OPTIONS),
            CamField("centerX", R.string.microcam_boss_cx, "0"),
            CamField("centerY", R.string.microcam_boss_cy, "0"),
            CamField("depthStrategy", R.string.microcam_depth_strategy, "stepdown", CamFieldKind.SELECT, DEPTH_STRATEGY_OPTIONS),
            CamField("pitchPerTurn", R.string.microcam_pitch, "0.5"),
            CamField("compensation", R.string.microcam_compensation, "software", CamFieldKind.SELECT, listOf(COMP_OPTIONS[0], COMP_OPTIONS[2])),
            CamField("millingDirection", R.string.microcam_direction, "climb", CamFieldKind.SELECT, DIRECTION_OPTIONS),
            CamField("toolD", R.string.microcam_tool_d, "12"),
        ),
    ),
    CamOperation(
        "bore_circle",
        R.string.microcam_op_bore_circle,
        R.raw.cam_bore_circle,
        fields = listOf(
            CamField("cleanD", R.string.microcam_bore_d, "30"),
            CamField("depthZ", R.string.microcam_depth_z, "12"),
            CamField("blankLength", R.string.microcam_stock_l, "100"),
            CamField("blankHeight", R.string.microcam_stock_w, "70"),
            CamField("wcsOrigin", R.string.microcam_wcs, "bottom-left", CamFieldKind.SELECT, WCS_OPTIONS),
            CamField("centerX", R.string.microcam_pocket_cx, "50"),
            CamField("centerY", R.string.microcam_pocket_cy, "35"),
            CamField("depthStrategy", R.string.microcam_depth_strategy, "stepdown", CamFieldKind.SELECT, DEPTH_STRATEGY_OPTIONS),
            CamField("pitchPerTurn", R.string.microcam_pitch, "0.5"),
            CamField("compensation", R.string.microcam_compensation, "software", CamFieldKind.SELECT, listOf(COMP_OPTIONS[0], COMP_OPTIONS[2])),
            CamField("millingDirection", R.string.microcam_direction, "climb", CamFieldKind.SELECT, DIRECTION_OPTIONS),
            CamField("toolD", R.string.microcam_tool_d, "10"),
        ),
    ),
)

/**
 * Builds the map key from an operation id and a field id, so fieldKey("facing", "zStart") gives
 * "facing.zStart"; none of the ids here contain a dot, so every key is distinct.
 */
fun fieldKey(opId: String, fieldId: String) = "$opId.$fieldId"

/**
 * Visits the turning operations and then the milling operations, writing one entry per field plus
 * four extra entries for every operation, whether or not the operation shows chamfer or radius
 * options.
 */
fun buildDefaultCamValues(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    for (op in TURNING_OPERATIONS + MILLING_OPERATIONS) {
        // Field defaults are written first, so the extra entries below would replace a field that
        // shared their id.
        for (f in op.fields) map[fieldKey(op.id, f.id)] = f.defaultValue
        // Operations flagged edgeRadiusOnly get 0.2 and all others get 0.8, giving, for example,
        // "facing.edgeRadiusRe" = "0.8" and "od_taper.edgeRadiusRe" = "0.2".
        map[fieldKey(op.id, "edgeRadiusRe")] = if (op.edgeRadiusOnly) "0.2" else "0.8"
        map[fieldKey(op.id, "edgeRadiusReFinish")] = "0.4"
        // The substring test matches groove_external, groove_internal and face_groove, which get
        // 0.5; every other operation gets 1.
        map[fieldKey(op.id, "chamferSize")] = if (op.id.contains("groove")) "0.5" else "1"
        map[fieldKey(op.id, "blendRadius")] = "1"
        // These overrides run after the generic edgeRadiusRe value, so face_groove ends at 0.4
        // instead of 0.2, and both groove operations end at 0.2.
        if (op.id == "face_groove") map[fieldKey(op.id, "edgeRadiusRe")] = "0.4"
        if (op.id == "groove_external" || op.id == "groove_internal") {
            map[fieldKey(op.id, "edgeRadiusRe")] = "0.2"
        }
    }
    return map
}

// The rough feed is the preset's own; the finish feed, 40% of it, is rounded to two decimals.
fun facingFeeds(material: MaterialKind): FacingFeeds {
    // A null feedPerRev from the preset falls back to 0.2.
    val f = cuttingPreset(CuttingMode.TURNING, material).feedPerRev ?: 0.2
    // Worked example: with f = 0.2, the finish feed is round(0.2 × 0.4 × 100) / 100 = round(8.0) /
    // 100 = 0.08. kotlin.math.round sends exact halves to the even integer.
    return FacingFeeds(f, round(f * 0.4 * 100) / 100)
}

/**
 * Both grooving feeds start from 40% of the turning preset's feed. The rough feed is that value
 * rounded to two decimals, and the finish feed is 60% of it, also rounded.
 */
fun grooveFeeds(material: MaterialKind): FacingFeeds {
    val base = (cuttingPreset(CuttingMode.TURNING, material).feedPerRev ?: 0.2) * 0.4
    // Worked example: with a fallback feed of 0.2, base is 0.08, so the rough feed is 0.08, and
    // the finish feed is round(0.048 × 100) / 100 = round(4.8) / 100 = 0.05. The finish feed is
    // rounded from the unrounded base, not from the rough feed.
    return FacingFeeds(round(base * 100) / 100, round(base * 0.6 * 100) / 100)
}
