// Stand-in for the host's text specs: font, size, line height, features, paragraph style, decorations.
package fleet.compose.theme.text

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

data class FontSpec(
  val family: String = "Inter",
  val size: TextUnit = 13.sp,
  val weight: Int = 400,
  val isItalic: Boolean = false,
) {
  val familyName: String get() = family
  val fontSize: Float get() = size.value
}

/** A named OpenType feature (e.g. "liga", "calt"). */
data class FontFeatureTag(val tag: String) {
  override fun toString(): String = tag

  companion object {
    val calt: FontFeatureTag = FontFeatureTag("calt")
    val clig: FontFeatureTag = FontFeatureTag("clig")
    val liga: FontFeatureTag = FontFeatureTag("liga")
    val tnum: FontFeatureTag = FontFeatureTag("tnum")
  }
}

fun fontFeaturesOf(vararg tags: String): Map<FontFeatureTag, Int> = tags.associate { FontFeatureTag(it) to 1 }
@JvmName("fontFeaturesOfTags")
fun fontFeaturesOf(vararg tags: FontFeatureTag): Map<FontFeatureTag, Int> = tags.associate { it to 1 }

/** The height of one line of this spec. */
val TextSpec.lineHeightDp: Dp get() = (fontSpec.fontSize * lineHeight).dp

data class TextSpec(
  val fontSpec: FontSpec = FontSpec(),
  /** The line height as a multiple of the font size. */
  val lineHeight: Float = 1.45f,
  val fontFeatures: Map<FontFeatureTag, Int> = emptyMap(),
  val tabWidth: Int = 4,
  val baselineShift: BaselineShift = BaselineShift.None,
) {
  fun toTextStyle(): TextStyle = TextStyle(
    fontFamily = fontFamilyOf(fontSpec.familyName),
    fontSize = fontSpec.size,
    fontWeight = FontWeight(fontSpec.weight.coerceIn(1, 1000)),
    fontStyle = if (fontSpec.isItalic) FontStyle.Italic else FontStyle.Normal,
  )
}

/** The font this machine has for [spec] (its family, weight and slant, at its size), or the default typeface when it lacks the family. */
fun findFont(spec: FontSpec): org.jetbrains.skia.Font {
  val style = org.jetbrains.skia.FontStyle(spec.weight, org.jetbrains.skia.FontWidth.NORMAL,
                                           if (spec.isItalic) org.jetbrains.skia.FontSlant.ITALIC else org.jetbrains.skia.FontSlant.UPRIGHT)
  val fonts = org.jetbrains.skia.FontMgr.default
  val typeface = fonts.matchFamilyStyle(spec.family, style) ?: shippedTypeface(spec.family) ?: fonts.legacyMakeTypeface("", style)
  // Measured as text is laid out (slight hinting, glyphs at fractions of a pixel), not with advances rounded to whole pixels.
  return org.jetbrains.skia.Font(typeface, spec.fontSize).apply { hinting = org.jetbrains.skia.FontHinting.SLIGHT; isSubpixel = true }
}

/** The families the themes name that a machine may lack, shipped as copies of fonts this machine had, under those names. */
private val shippedFonts = mapOf("Inter" to "fleet/themes/fonts/Inter.ttf", "JetBrains Mono" to "fleet/themes/fonts/JetBrainsMono.ttf")
private val shippedTypefaces = java.util.concurrent.ConcurrentHashMap<String, java.util.Optional<org.jetbrains.skia.Typeface>>()

/** The shipped copy of the family [family], or null where none is shipped. */
private fun shippedTypeface(family: String): org.jetbrains.skia.Typeface? = shippedTypefaces.getOrPut(family) {
  java.util.Optional.ofNullable(shippedFonts[family]?.let { path ->
    FontSpec::class.java.classLoader.getResourceAsStream(path)?.use {
      org.jetbrains.skia.FontMgr.default.makeFromData(org.jetbrains.skia.Data.makeFromBytes(it.readBytes()))
    }
  })
}.orElse(null)

private val fontFamilies = java.util.concurrent.ConcurrentHashMap<String, FontFamily>()

/** The family [family] as Compose draws it: this machine's, else the shipped copy, else the plain (or monospaced) one. */
fun fontFamilyOf(family: String): FontFamily = fontFamilies.getOrPut(family) {
  val typeface = org.jetbrains.skia.FontMgr.default.matchFamilyStyle(family, org.jetbrains.skia.FontStyle.NORMAL) ?: shippedTypeface(family)
  typeface?.let { FontFamily(androidx.compose.ui.text.platform.Typeface(it, family)) }
    ?: if (family.contains("Mono", ignoreCase = true)) FontFamily.Monospace else FontFamily.Default
}

data class NoriaParagraphStyle(
  val maxLines: Int = Int.MAX_VALUE,
  val overflow: String? = null,
  val centered: Boolean = false,
) {
  constructor(maxLines: Long, overflow: String?) : this(maxLines.toInt(), overflow)

  companion object {
    val multiline: NoriaParagraphStyle = NoriaParagraphStyle()
    val oneLine: NoriaParagraphStyle = NoriaParagraphStyle(maxLines = 1, overflow = "…")
    val centered: NoriaParagraphStyle = NoriaParagraphStyle(centered = true)
  }
}

data class NoriaTextDecoration(
  val color: androidx.compose.ui.graphics.Color? = null,
  val style: Style = Style.SOLID,
  val position: Position = Position.UNDER,
  /** The colour of a frame drawn around the decorated text (null: none). */
  val borderColor: androidx.compose.ui.graphics.Color? = null,
) {
  enum class Style { SOLID, DOUBLE, DOTTED, DASHED, WAVY }
  enum class Position { UNDER, THROUGH, OVER }

  /** As Compose's decoration: a line under or through the text, none else. */
  fun toTextDecoration(): androidx.compose.ui.text.style.TextDecoration = when (position) {
    Position.UNDER -> androidx.compose.ui.text.style.TextDecoration.Underline
    Position.THROUGH -> androidx.compose.ui.text.style.TextDecoration.LineThrough
    Position.OVER -> androidx.compose.ui.text.style.TextDecoration.None
  }
}

/** Attributes of a stretch of text: colors, font style, decorations. */
data class TextAttributes(
  val foreground: androidx.compose.ui.graphics.Color? = null,
  val background: androidx.compose.ui.graphics.Color? = null,
  val bold: Boolean = false,
  val italic: Boolean = false,
  val decoration: NoriaTextDecoration? = null,
  /** The layer of these attributes: a stretch of a higher layer is drawn over one of a lower layer. */
  val layer: Int = 0,
) {
  val backgroundColor: androidx.compose.ui.graphics.Color? get() = background
  val foregroundColor: androidx.compose.ui.graphics.Color? get() = foreground
  /** The font style these attributes ask for; null for the plain style. */
  val fontModifier: FontModifier? get() = if (bold || italic) FontModifier(italic = italic, bold = bold) else null
}

/** A change of font style: italic, bold or semi-bold. */
data class FontModifier(val italic: Boolean = false, val bold: Boolean = false, val semiBold: Boolean = false) {
  /** [spec] with this modifier's style: italic, and bold (700) or semi-bold (600) weight where set. */
  fun apply(spec: FontSpec): FontSpec = spec.copy(
    isItalic = spec.isItalic || italic,
    weight = if (bold) 700 else if (semiBold) 600 else spec.weight,
  )
}

/** How fonts are rasterised by default on this platform. */
data class FontRasterSettings(val hinting: String, val smoothing: String, val subpixelPositioning: Boolean, val autoHintingForced: Boolean = false)

object FontRasterSettingsFleetDefaults {
  fun defaultForCurrentPlatform(): FontRasterSettings = when {
    System.getProperty("os.name").startsWith("Mac") -> FontRasterSettings("none", "antialias", true)
    else -> FontRasterSettings("slight", "subpixel-antialias", true)
  }
}

/** This decoration as Compose draws it: underlined, struck through, or none. */
fun NoriaTextDecoration.toTextDecoration(): androidx.compose.ui.text.style.TextDecoration = when (position) {
  NoriaTextDecoration.Position.UNDER -> androidx.compose.ui.text.style.TextDecoration.Underline
  NoriaTextDecoration.Position.THROUGH -> androidx.compose.ui.text.style.TextDecoration.LineThrough
  else -> androidx.compose.ui.text.style.TextDecoration.None
}
