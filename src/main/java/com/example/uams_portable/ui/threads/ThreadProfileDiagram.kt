/*
 * Draws a schematic cross-section of a 60° screw thread, with hatching and dimension annotations,
 * inside a bordered card under a title. The composable resolves theme colors, the axis label
 * string and pixel text sizes, then passes them into drawThreadProfile. That function scales five
 * pitches across the canvas and draws the axis and pitch-diameter lines. It builds the tooth
 * outline with buildThreadPath, hatches a clipped region behind it, strokes the outline, and adds
 * pitch, depth, radius and diameter annotations. The small helpers below draw ticks, arrowheads,
 * leader lines and native-canvas text, and formatCompact shortens the numbers shown.
 */
package com.example.uams_portable.ui.threads

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.uams_portable.R
import com.example.uams_portable.domain.threads.ThreadSide
import com.example.uams_portable.domain.threads.formatMm
import com.example.uams_portable.ui.theme.brandBlue
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Schematic thread cross-section drawn on a Canvas, with a hatched profile and dimension lines.
 *
 *  - External thread: flat on top, rounded root at the bottom, hatched down to the axis.
 *  - Internal thread: flat at the bottom, rounded crest on top, hatched up to the top edge.
 */
@Composable
fun ThreadProfileDiagram(
    values: ThreadDiagramValues,
    modifier: Modifier = Modifier,
) {
    // Density and the string resource are read here in composable scope, because the Canvas draw
    // lambda is not composable and cannot call stringResource or read CompositionLocals.
    val density = LocalDensity.current
    val axisLabel = stringResource(R.string.threads_axis_line)

    val surfaceColor = MaterialTheme.colorScheme.surface
    val onSurface = MaterialTheme.colorScheme.onSurface
    val onVariant = MaterialTheme.colorScheme.onSurfaceVariant
    val outline = MaterialTheme.colorScheme.outlineVariant
    val profile = brandBlue
    val hatch = onSurface.copy(alpha = 0.28f)
    val axis = Color(0xFFE11D48)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(1.dp, outline, RoundedCornerShape(12.dp))
            .background(surfaceColor, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = values.title,
            style = MaterialTheme.typography.titleMedium,
            color = onSurface,
        )
        Spacer(Modifier.height(8.dp))
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2.15f),
        ) {
            drawThreadProfile(
                values = values,
                axisLabel = axisLabel,
                profileColor = profile,
                dimColor = onVariant,
                titleColor = onSurface,
                hatchColor = hatch,
                axisColor = axis,
                labelTextSizePx = with(density) { 11.sp.toPx() },
                titleTextSizePx = with(density) { 14.sp.toPx() },
            )
        }
    }
}

private fun DrawScope.drawThreadProfile(
    values: ThreadDiagramValues,
    axisLabel: String,
    profileColor: Color,
    dimColor: Color,
    titleColor: Color,
    hatchColor: Color,
    axisColor: Color,
    labelTextSizePx: Float,
    titleTextSizePx: Float,
) {
    val isExternal = values.side == ThreadSide.EXTERNAL
    val pitch = values.pitchMm.toFloat()
    // Fundamental triangle height H of a 60° thread.
    val fundamentalH = (sqrt(3.0) / 2.0 * values.pitchMm).toFloat()
    // These values are in millimetres. For pitch 1.5, H ≈ 1.299, so the radius is ≈ 0.217 for
    // external threads (H/6) and ≈ 0.108 for internal threads (H/12).
    val rootR = if (isExternal) fundamentalH / 6f else fundamentalH / 12f
    // The depth is only used as the label text: external 17H/24 (≈ 0.920 for P 1.5), internal 2H/3
    // (≈ 0.866). The drawn depth comes from the pixel flank geometry instead.
    val threadDepth = if (isExternal) {
        fundamentalH - fundamentalH / 8f - fundamentalH / 6f
    } else {
        fundamentalH - fundamentalH / 4f - fundamentalH / 12f
    }

    val marginL = size.width * 0.20f
    val marginR = size.width * 0.06f
    val marginT = size.height * 0.12f
    val marginB = size.height * 0.16f

    val usableW = size.width - marginL - marginR
    val usableH = size.height - marginT - marginB

    val majorD = values.majorMm.toFloat()
    val pitchD = values.pitchDiameterMm.toFloat()
    // The value is clamped above zero so the division in pitchLineY cannot blow up when major ≤
    // minor.
    val heightE = (majorD - values.minorMm.toFloat()).coerceAtLeast(0.001f)

    // Five teeth plus a little spare room across the usable width.
    val scale = usableW / (5.35f * pitch)
    val pitchPx = pitch * scale

    // The crest flat is P/8 and each flank spans 3P/8 horizontally. Rise = run·√3 puts each flank
    // 60° from horizontal. For pitchPx 138.3 this gives a flat of 17.3, flankW 51.9 and flankH
    // 89.8.
    val flat = pitchPx / 8f
    val flankW = (pitchPx - 2f * flat) / 2f
    val flankH = flankW * sqrt(3.0).toFloat()

    val startX = marginL
    val rightEdge = startX + pitchPx * 5

    // The crest sits 1.6 label heights below the top margin, leaving room for the pitch dimension
    // and its text above the teeth.
    val crestY = marginT + labelTextSizePx * 1.6f
    val rootY = crestY + flankH
    // The pitch line is placed by linear interpolation between major (crestY) and minor (rootY).
    // With major 10, minor 8.376 and pitch 9.026, the ratio 0.974/1.624 ≈ 0.6 puts it 60% of
    // flankH below the crest.
    val pitchLineY = crestY + (majorD - pitchD) / heightE * flankH

    // The axis goes below the roots by 72% of the leftover height, capped so it stays above the
    // bottom margin.
    val midY = (rootY + (usableH - flankH) * 0.72f)
        .coerceAtMost(size.height - marginB)

    // The intervals are in pixels: long dash, gap, short dot, gap, giving a centre-line style
    // shared by both lines.
    val axisDash = PathEffect.dashPathEffect(floatArrayOf(18f, 8f, 4f, 8f), 0f)
    // Thread axis.
    drawLine(
        color = axisColor,
        start = Offset(startX * 0.35f, midY),
        end = Offset(size.width - marginR * 0.2f, midY),
        strokeWidth = 2f,
        pathEffect = axisDash,
    )
    // Pitch diameter line.
    drawLine(
        color = axisColor,
        start = Offset(startX, pitchLineY),
        end = Offset(rightEdge, pitchLineY),
        strokeWidth = 2f,
        pathEffect = axisDash,
    )

    // The radius is converted from millimetres with the same scale as the pitch.
    val rootRPx = rootR * scale
    val profilePath = buildThreadPath(
        isExternal = isExternal,
        startX = startX,
        crestY = crestY,
        rootY = rootY,
        pitchPx = pitchPx,
        flat = flat,
        flankW = flankW,
        rootR = rootRPx,
        teeth = 5,
    )
    // Region between the profile and the axis (external) or the top edge (internal), filled with hatching.
    val fillPath = Path().apply {
        // The profile is copied in, and the region is then closed along the axis or near the top
        // edge. This gives the solid side of the section to hatch.
        addPath(profilePath)
        if (isExternal) {
            lineTo(rightEdge, midY)
            lineTo(startX, midY)
        } else {
            val topY = marginT * 0.15f
            lineTo(rightEdge, topY)
            lineTo(startX, topY)
        }
        close()
    }
    // Diagonal 45° lines spaced 10 px start one canvas height to the left and end one height to
    // the right, so the slanted strokes also cover the corners. The clip keeps only the part
    // inside fillPath.
    clipPath(fillPath) {
        var x = -size.height
        while (x < size.width + size.height) {
            drawLine(
                color = hatchColor,
                start = Offset(x, 0f),
                end = Offset(x + size.height, size.height),
                strokeWidth = 1.2f,
            )
            x += 10f
        }
    }
    // The outline is stroked after the hatching so it sits on top of it.
    drawPath(
        path = profilePath,
        color = profileColor,
        style = Stroke(width = 3.2f, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )

    // The pitch dimension spans the second tooth, from startX+P to startX+2P, 14 px above the
    // crest line.
    drawHorizontalDimension(
        x1 = startX + pitchPx,
        x2 = startX + pitchPx * 2,
        y = crestY - 14f,
        color = dimColor,
        text = formatCompact(values.pitchMm),
        textSize = labelTextSizePx,
        textColor = titleColor,
    )
    // The depth bracket sits just right of the last tooth, clamped inside the right margin, and
    // spans crestY to rootY.
    drawVerticalDimension(
        x = (rightEdge + 14f).coerceAtMost(size.width - marginR),
        yTop = crestY,
        yBottom = rootY,
        color = dimColor,
        text = formatCompact(threadDepth.toDouble()),
        textSize = labelTextSizePx,
        textColor = titleColor,
        labelOnRight = true,
    )
    // The label shows the unclamped root radius, while buildThreadPath may draw a smaller one.
    val rLabel = "R" + formatCompact(rootR.toDouble())
    // 1.5 pitches lands at the middle of the second tooth's rounded part: at the root for external
    // threads (leader goes up), or near the crest for internal threads (leader goes down).
    val rLabelAnchor = if (isExternal) {
        Offset(startX + pitchPx * 1.5f, rootY - rootRPx * 0.15f)
    } else {
        Offset(startX + pitchPx * 1.5f, crestY + rootRPx * 0.15f)
    }
    drawLeaderLabel(
        anchor = rLabelAnchor,
        text = rLabel,
        color = dimColor,
        textColor = titleColor,
        textSize = labelTextSizePx,
        toRight = true,
        upward = isExternal,
    )

    // Three columns in the left margin, ordered minor, pitch, major from left to right. Each
    // dimension runs from the axis to its line, labelled with the diameter.
    val col1 = marginL * 0.55f
    val col2 = marginL * 0.78f
    val col3 = marginL * 0.98f
    val diameterLines = listOf(
        Triple(rootY, values.minorMm, col1),
        Triple(pitchLineY, values.pitchDiameterMm, col2),
        Triple(crestY, values.majorMm, col3),
    )
    for ((y, dia, xCol) in diameterLines) {
        drawVerticalDimension(
            x = xCol,
            yTop = midY,
            yBottom = y,
            color = dimColor,
            text = "Ø${formatCompact(dia)}",
            textSize = labelTextSizePx,
            textColor = titleColor,
            labelOnRight = false,
        )
    }

    // The axis label leader starts on the axis at 70% of the width and slopes downward.
    drawLeaderLabel(
        anchor = Offset(size.width * 0.70f, midY),
        text = axisLabel,
        color = dimColor,
        textColor = titleColor,
        textSize = labelTextSizePx,
        toRight = true,
        upward = false,
    )
}

/**
 * The method traces `teeth` periods starting at startX. For an external thread, flats lie on
 * crestY and rounded bottoms near rootY; the internal case mirrors this, with flats on rootY and
 * rounded tops near crestY. The path ends one flat short of startX + teeth·pitchPx.
 */
private fun buildThreadPath(
    isExternal: Boolean,
    startX: Float,
    crestY: Float,
    rootY: Float,
    pitchPx: Float,
    flat: Float,
    flankW: Float,
    rootR: Float,
    teeth: Int,
): Path {
    val path = Path()
    val depth = abs(rootY - crestY)
    // The clamps cap the flat at 20% of the pitch, refit the flank to the remaining width, and
    // limit the rounding to 28% of depth and 40% of flank. Example: a 20 px radius with depth 89.8
    // and flank 51.9 passes unchanged, since the caps are 25.1 and 20.8.
    val flatClamped = flat.coerceAtMost(pitchPx * 0.20f)
    val flankClamped = flankW.coerceAtMost((pitchPx - 2f * flatClamped) / 2f)
    val rootClamped = rootR.coerceAtMost(depth * 0.28f)
        .coerceAtMost(flankClamped * 0.4f)

    if (isExternal) {
        var x = startX
        path.moveTo(x, crestY)
        // Each period draws a flat to s1, runs down the flank, stops 0.35r short and 0.2r above
        // the root, curves through a control point 0.1r below it, then climbs to s3. With
        // unclamped inputs s2 equals s4, so the curve is 0.7r wide. Adjacent half-flats join into
        // one crest of width 2·flat.
        repeat(teeth) {
            val s1 = x + flatClamped
            x += pitchPx
            val s2 = s1 + flankClamped
            val s3 = x - flatClamped
            val s4 = s3 - flankClamped

            path.lineTo(s1, crestY)
            path.lineTo(s2 - rootClamped * 0.35f, rootY - rootClamped * 0.20f)
            val rootMid = (s2 + s4) / 2f
            path.quadraticTo(
                rootMid,
                rootY + rootClamped * 0.10f,
                s4 + rootClamped * 0.35f,
                rootY - rootClamped * 0.20f,
            )
            path.lineTo(s3, crestY)
        }
    } else {
        // This mirrors the external loop with the y roles swapped; the control point lies 0.1r
        // above crestY.
        var x = startX
        path.moveTo(startX, rootY)
        repeat(teeth) {
            val s1 = x + flatClamped
            x += pitchPx
            val s2 = s1 + flankClamped
            val s3 = x - flatClamped
            val s4 = s3 - flankClamped

            path.lineTo(s1, rootY)
            path.lineTo(s2 - rootClamped * 0.35f, crestY + rootClamped * 0.20f)
            val crestMid = (s2 + s4) / 2f
            path.quadraticTo(
                crestMid,
                crestY - rootClamped * 0.10f,
                s4 + rootClamped * 0.35f,
                crestY + rootClamped * 0.20f,
            )
            path.lineTo(s3, rootY)
        }
    }
    return path
}

private fun DrawScope.drawHorizontalDimension(
    x1: Float,
    x2: Float,
    y: Float,
    color: Color,
    text: String,
    textSize: Float,
    textColor: Color,
) {
    // Ticks extend 10 px either side of the line. Each arrowhead's tip touches an end and its base
    // lies inward.
    val tick = 10f
    drawLine(color, Offset(x1, y - tick), Offset(x1, y + tick), strokeWidth = 1.5f)
    drawLine(color, Offset(x2, y - tick), Offset(x2, y + tick), strokeWidth = 1.5f)
    drawLine(color, Offset(x1, y), Offset(x2, y), strokeWidth = 1.5f)
    drawArrowHead(Offset(x1, y), toRight = true, color)
    drawArrowHead(Offset(x2, y), toRight = false, color)
    drawLabel(
        text = text,
        x = (x1 + x2) / 2f,
        y = y - 8f,
        color = textColor,
        textSize = textSize,
        align = Paint.Align.CENTER,
    )
}

private fun DrawScope.drawVerticalDimension(
    x: Float,
    yTop: Float,
    yBottom: Float,
    color: Color,
    text: String,
    textSize: Float,
    textColor: Color,
    labelOnRight: Boolean,
) {
    // The ends are sorted so callers may pass them in either order; the diameter dimensions pass
    // the lower axis as yTop.
    val top = minOf(yTop, yBottom)
    val bottom = maxOf(yTop, yBottom)
    val tick = 8f
    drawLine(color, Offset(x - tick, top), Offset(x + tick, top), strokeWidth = 1.5f)
    drawLine(color, Offset(x - tick, bottom), Offset(x + tick, bottom), strokeWidth = 1.5f)
    drawLine(color, Offset(x, top), Offset(x, bottom), strokeWidth = 1.5f)
    drawArrowHeadVertical(Offset(x, top), toDown = true, color)
    drawArrowHeadVertical(Offset(x, bottom), toDown = false, color)
    val labelX = if (labelOnRight) x + 12f else x - 12f
    val labelY = (top + bottom) / 2f
    // The text is rotated −90° about its anchor so it reads bottom-to-top. The 0.35·textSize
    // baseline shift, applied before rotation, becomes a sideways offset that centres the glyphs
    // on the anchor.
    rotate(-90f, Offset(labelX, labelY)) {
        drawLabel(
            text = text,
            x = labelX,
            y = labelY + textSize * 0.35f,
            color = textColor,
            textSize = textSize,
            align = Paint.Align.CENTER,
        )
    }
}

private fun DrawScope.drawLeaderLabel(
    anchor: Offset,
    text: String,
    color: Color,
    textColor: Color,
    textSize: Float,
    toRight: Boolean,
    upward: Boolean,
) {
    // The leader rises or falls 22 px over 36 px, then a 28 px horizontal shelf follows. The text
    // starts 4 px past the shelf end, aligned away from it.
    val elbowX = anchor.x + if (toRight) 36f else -36f
    val elbowY = anchor.y + if (upward) -22f else 22f
    drawLine(color, anchor, Offset(elbowX, elbowY), strokeWidth = 1.5f)
    val shelfEnd = elbowX + if (toRight) 28f else -28f
    drawLine(color, Offset(elbowX, elbowY), Offset(shelfEnd, elbowY), strokeWidth = 1.5f)
    drawLabel(
        text = text,
        x = elbowX + if (toRight) 32f else -32f,
        y = elbowY + textSize * 0.35f,
        color = textColor,
        textSize = textSize,
        align = if (toRight) Paint.Align.LEFT else Paint.Align.RIGHT,
    )
}

/**
 * The tip sits at `tip`, and the 10 px-long, 10 px-wide base lies on the side given by dir.
 */
private fun DrawScope.drawArrowHead(tip: Offset, toRight: Boolean, color: Color) {
    val dir = if (toRight) 1f else -1f
    val size = 10f
    val path = Path().apply {
        moveTo(tip.x, tip.y)
        lineTo(tip.x + dir * size, tip.y - 5f)
        lineTo(tip.x + dir * size, tip.y + 5f)
        close()
    }
    drawPath(path, color = color)
}

private fun DrawScope.drawArrowHeadVertical(tip: Offset, toDown: Boolean, color: Color) {
    val dir = if (toDown) 1f else -1f
    val size = 10f
    val path = Path().apply {
        moveTo(tip.x, tip.y)
        lineTo(tip.x - 5f, tip.y + dir * size)
        lineTo(tip.x + 5f, tip.y + dir * size)
        close()
    }
    drawPath(path, color = color)
}

private fun DrawScope.drawLabel(
    text: String,
    x: Float,
    y: Float,
    color: Color,
    textSize: Float,
    align: Paint.Align,
) {
    // A new Paint is built per call. Compose's float channels are scaled to 0–255 ints for the
    // Android ARGB colour, and the text is drawn through the native canvas.
    val paint = Paint().apply {
        isAntiAlias = true
        this.color = android.graphics.Color.argb(
            (color.alpha * 255).toInt(),
            (color.red * 255).toInt(),
            (color.green * 255).toInt(),
            (color.blue * 255).toInt(),
        )
        this.textSize = textSize
        typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        textAlign = align
    }
    drawContext.canvas.nativeCanvas.drawText(text, x, y, paint)
}

/**
 * Trailing zeros and then a trailing dot are removed from formatMm's three-place output. For
 * example, "1.500" becomes "1.5" and "2.000" becomes "2". If everything is stripped, the result
 * falls back to "0".
 */
internal fun formatCompact(value: Double): String =
    formatMm(value, 3).trimEnd('0').trimEnd('.').ifEmpty { "0" }
