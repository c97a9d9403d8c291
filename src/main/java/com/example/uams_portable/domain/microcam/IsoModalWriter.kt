package com.example.uams_portable.domain.microcam

/**
 * Emits ISO lines WITHOUT repeating the modal G-code (or an unchanged G01
 * compensation word).
 */
class IsoModalWriter {
    private val out = mutableListOf<String>()
    private var lastG: String? = null
    // Compensation in effect — cleared after G40.
    private var lastComp: String? = null

    /**
     * Raw text does not update modal state, so a G-code written here is not tracked.
     */
    fun line(text: String) { out += text }
    fun blank() { out += "" }
    fun insert(index: Int, text: String) { out.add(index, text) }
    val size: Int get() = out.size

    fun g00(x: Double? = null, y: Double? = null, z: Double? = null, prefix: String? = null) =
        move("G00", x = x, y = y, z = z, prefix = prefix)

    fun g01(x: Double? = null, y: Double? = null, z: Double? = null, feed: String? = null, comp: String? = null) =
        move("G01", x = x, y = y, z = z, feed = feed, comp = comp)

    /** A motion block: G-word omitted when modal-same; each given word is emitted. */
    fun move(
        g: String, x: Double? = null, y: Double? = null, z: Double? = null,
        i: Double? = null, j: Double? = null, r: Double? = null,
        feed: String? = null, comp: String? = null, prefix: String? = null,
    ) {
        val parts = mutableListOf<String>()
        // The compensation word follows the G-word; it is emitted only where it
        // changes, and only on a G01.
        val needComp = g == "G01" && comp != null && comp != lastComp
        // The G-word is repeated when only the compensation changes, since compensation rides on
        // it.
        if (lastG != g || needComp) {
            parts += g
            // Clearing after G40 means a later G40 is emitted again. Any following G41 or G42 is
            // always written.
            if (g == "G01" && comp != null) { parts += comp; lastComp = comp; if (comp == "G40") lastComp = null }
            lastG = g
        }
        x?.let { parts += "X${formatIsoCoord(it)}" }
        y?.let { parts += "Y${formatIsoCoord(it)}" }
        z?.let { parts += "Z${formatIsoCoord(it)}" }
        i?.let { parts += "I${formatIsoCoord(it)}" }
        j?.let { parts += "J${formatIsoCoord(it)}" }
        r?.let { parts += "R${formatIsoCoord(it)}" }
        feed?.let { parts += "F$it" }
        val body = parts.joinToString(" ")
        // A non-empty prefix is placed before the G-word, separated by a space.
        out += if (prefix.isNullOrEmpty()) body else "$prefix $body"
    }

    fun toGcode(): String = out.joinToString("\n")
}
