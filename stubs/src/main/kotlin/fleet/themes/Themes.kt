// Stand-in for the host's bundled themes: the themes the product ships, their files, and the
// values they give to the theme keys.
package fleet.themes

import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.ThemeKind
import fleet.compose.theme.text.FontSpec
import fleet.compose.theme.text.TextSpec
import fleet.dock.api.ThemeId
import kotlinx.serialization.Serializable
import noria.model.Theme
import noria.model.ThemeKey
import noria.model.EditorScheme
import noria.model.components.editor.TextAttributesKey
import fleet.compose.theme.text.NoriaTextDecoration
import fleet.compose.theme.text.TextAttributes

/** A theme as shipped or edited: its id, name, kind and the theme it extends. */
@Serializable
data class FleetTheme(
  val id: ThemeId,
  val name: String,
  val kind: String = "dark",
  val parentThemeId: ThemeId? = null,
  val colors: Map<String, String> = emptyMap(),
) {
  val isDark: Boolean get() = kind != "light"

  /** The values this theme gives to every key. */
  fun toTheme(): Theme {
    val values = HashMap<ThemeKey<*>, Any?>()
    for (p in ThemeKeys::class.java.declaredMethods) {
      if (p.parameterCount != 0 || p.returnType != ThemeKey::class.java) continue
      val key = runCatching { p.invoke(ThemeKeys) as ThemeKey<*> }.getOrNull() ?: continue
      values[key] = colors[key.name]?.let(::parseColor) ?: defaultValue(key.name, isDark)
    }
    for (p in TextStyleKeys::class.java.declaredMethods) {
      if (p.parameterCount != 0 || p.returnType != ThemeKey::class.java) continue
      val key = runCatching { p.invoke(TextStyleKeys) as ThemeKey<*> }.getOrNull() ?: continue
      values[key] = textSpecFor(key.name)
    }
    for (p in EditorScheme::class.java.declaredMethods) {
      if (p.parameterCount != 0 || p.returnType != TextAttributesKey::class.java) continue
      val key = runCatching { p.invoke(EditorScheme) as TextAttributesKey? }.getOrNull() ?: continue
      textAttributesFor(key.name, isDark)?.let { values[ThemeKey<TextAttributes>("attrs.${key.name}")] = it }
    }
    return Theme(id.id, values)
  }
}

/**
 * Placeholder attributes of the editor's highlighting key [name]: each kind of text in a colour of its own that reads on
 * the editor's background, the marks of a higher layer (problems, braces, matches) as backgrounds or lines under it.
 */
private fun textAttributesFor(name: String, dark: Boolean): TextAttributes? {
  fun c(darkColor: Long, lightColor: Long) = Color(if (dark) darkColor else lightColor)
  return when (name) {
    "keyword" -> TextAttributes(foreground = c(0xffcf8e6d, 0xff0033b3), bold = true)
    "string" -> TextAttributes(foreground = c(0xff6aab73, 0xff067d17))
    "number", "boolean" -> TextAttributes(foreground = c(0xff2aacb8, 0xff1750eb))
    "comment" -> TextAttributes(foreground = c(0xff8c9098, 0xff6c707e), italic = true)
    "static.field" -> TextAttributes(foreground = c(0xffc77dbb, 0xff871094), italic = true)
    "composable.text" -> TextAttributes(foreground = c(0xff56a8f5, 0xff00627a))
    "deprecated" -> TextAttributes(decoration = NoriaTextDecoration(position = NoriaTextDecoration.Position.THROUGH))
    "error", "hovered.error" -> TextAttributes(background = c(0xff5e2a2a, 0xfffad4d4), decoration = NoriaTextDecoration(Color(0xffdb5c5c)))
    "warning" -> TextAttributes(background = c(0xff4a3f22, 0xfffdf0c8), decoration = NoriaTextDecoration(Color(0xffd6ae58)))
    "weak.warning" -> TextAttributes(decoration = NoriaTextDecoration(c(0xff868a91, 0xff6c707e)))
    "highlighted.brace" -> TextAttributes(background = c(0xff3b514d, 0xff93d9d9), bold = true)
    "identifier.under.caret" -> TextAttributes(background = c(0xff373b39, 0xffedebfc))
    "search.result" -> TextAttributes(background = c(0xff2d543f, 0xfff2f77a))
    "always.visible.link" -> TextAttributes(foreground = c(0xff548af7, 0xff2a5bd7), decoration = NoriaTextDecoration())
    else -> null
  }
}

private fun parseColor(s: String): Color? =
  s.removePrefix("#").toLongOrNull(16)?.let { v -> if (s.removePrefix("#").length <= 6) Color(0xff000000 or v) else Color(v) }

private fun textSpecFor(name: String): TextSpec {
  val n = name.removePrefix("text.").lowercase()
  val mono = n.startsWith("code")
  val family = if (mono) "JetBrains Mono" else "Inter"
  val size = when {
    n.startsWith("header1") -> 20f
    n.startsWith("header2") -> 16f
    n.startsWith("header3") -> 14f
    n.startsWith("small") -> 11f
    else -> 13f
  }
  val weight = when {
    "extrabold" in n -> 800
    "semibold" in n -> 600
    "bold" in n -> 700
    n.startsWith("header") -> 600
    else -> 400
  }
  return TextSpec(FontSpec(family, size.sp, weight, isItalic = "italic" in n), lineHeight = 1.45f)
}

/**
 * A value for a key the theme file does not set, from the key's name: texts light on dark surfaces (dark on light ones in a
 * light theme), tool, panel and popup surfaces a step off the window's own, state backgrounds muted under their text.
 */
fun defaultValue(name: String, dark: Boolean): Any? {
  val n = name.lowercase()
  fun c(darkColor: Long, lightColor: Long) = Color(if (dark) darkColor else lightColor)
  val userColors = listOf("one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten")
  return when {
    n == "themekind" -> if (dark) ThemeKind.Dark else ThemeKind.Light
    n.endsWith("icon") -> iconFile(name)
    n.endsWith("textspec") -> textSpecFor("default")
    "shadow" in n -> Color(0x40000000)
    n.startsWith("usercolorbackground") ->
      listOf(0xff3d6fb4, 0xff4e8a4f, 0xff9a5a2e, 0xff8a4a8f, 0xff2e8a8a, 0xffa84a4a, 0xff6a6a2e, 0xff5a5ab4, 0xff8a6a2e, 0xff4a7a6a)
        .let { Color(it[userColors.indexOf(n.removePrefix("usercolorbackground")).coerceAtLeast(0)]) }
    "caret" in n -> c(0xffced0d6, 0xff000000)
    "background" in n && ("error" in n || "dangerous" in n || "red" in n) -> c(0xff4a2a2a, 0xfffce8e8)
    "background" in n && "warning" in n -> c(0xff4a3f22, 0xfffdf5e0)
    "background" in n && "match" in n -> Color(0x66548af7)
    "background" in n && "selection" in n -> c(0xff214283, 0xffa6d2ff)
    "background" in n && "currentline" in n -> c(0xff26282e, 0xfff5f8fe)
    "background" in n && "hovered" in n -> c(0xff393b40, 0xffdfe1e5)
    "background" in n && ("tool" in n || "panel" in n || "popup" in n || "secondary" in n || "statusbar" in n) -> c(0xff2b2d30, 0xfff7f8fa)
    "error" in n || "dangerous" in n || "red" in n -> Color(0xffdb5c5c)
    "warning" in n -> Color(0xffd6ae58)
    "added" in n -> Color(0xff5fad65)
    "match" in n -> Color(0xff548af7)
    "focus" in n && ("border" in n || "outline" in n) -> Color(0xff3574f0)
    "border" in n || "separator" in n || "outline" in n -> c(0xff43454a, 0xffdfe1e5)
    "background" in n -> c(0xff1e1f22, 0xffffffff)
    "dimmed" in n || "secondary" in n || "disabled" in n || "linenumber" in n || "whitespace" in n -> c(0xff868a91, 0xff6c707e)
    else -> c(0xffdfe1e5, 0xff1e1f22)
  }
}

/**
 * The placeholder art of the icon [name] (an icon key's name): the resource of one solid shape, in a colour by what the
 * icon tells (green runs or succeeded, red stops or failed, amber warns or pauses, blue informs or is open, grey the rest).
 */
fun iconFile(name: String): String {
  val n = name.substringAfter("icon.").lowercase()
  val kind = when {
    "breakpoint" in n && "onbreakpoint" !in n ->
      if ("exception" in n) (if ("inactive" in n) "exception-inactive" else "error") else if ("inactive" in n) "inactive" else "breakpoint"
    n.startsWith("panel") || n.startsWith("preview") || n.startsWith("split") -> {
      val side = if ("left" in n) "left" else if ("bottom" in n || "down" in n) "bottom" else "right"
      "panel-$side-" + if (n.endsWith("open")) "open" else "closed"
    }
    "filetypes" in n -> "file"
    "folder" in n -> "folder"
    "debug" in n -> "debug"
    "onbreakpoint" in n -> "breakpoint"
    "error" in n || "delete" in n || "dangerous" in n -> "error"
    "warning" in n -> "warning"
    "notrun" in n || "cancelled" in n || "ignored" in n -> "inactive"
    "success" in n || "passed" in n || "checkmark" in n || "noproblems" in n -> "success"
    "info" in n || "progress" in n -> "info"
    "run" in n || "resume" in n || "restart" in n -> "run"
    "stop" in n -> "stop"
    "pause" in n -> "pause"
    "chevrondown" in n || "arrowdown" in n -> "down"
    "chevronright" in n -> "right"
    "arrowup" in n -> "up"
    "close" in n -> "close"
    else -> "action"
  }
  return "fleet/themes/icons/$kind.png"
}

/** A short word for a button that shows only the icon [name] (the icon's own name, or the side of a panel toggle). */
fun iconWord(name: String): String {
  val n = name.substringAfterLast('.')
  val words = n.split(Regex("(?<=[a-z])(?=[A-Z])")).map { it.replaceFirstChar(Char::uppercaseChar) }
  return when {
    n.startsWith("panel") -> words.getOrElse(1) { "Panel" }
    n.startsWith("arrow") -> if (n.endsWith("Up")) "Previous" else "Next"
    n.startsWith("debugger") -> "Debug"
    n.startsWith("chevron") -> "More"
    n == "moreHorizontal" -> "More"
    else -> words.first()
  }
}

val THEME_DEFAULT_DARK: FleetTheme = FleetTheme(ThemeId("dark"), "Dark", "dark")
val THEME_DEFAULT_LIGHT: FleetTheme = FleetTheme(ThemeId("light"), "Light", "light")
val THEME_ISLANDS_DARK: FleetTheme = FleetTheme(ThemeId("islands-dark"), "Islands Dark", "dark")
val THEME_ISLANDS_LIGHT: FleetTheme = FleetTheme(ThemeId("islands-light"), "Islands Light", "light")

val DEFAULT_THEME: FleetTheme = THEME_DEFAULT_DARK

val BUNDLED_THEMES: List<FleetTheme> = listOf(THEME_DEFAULT_DARK, THEME_DEFAULT_LIGHT, THEME_ISLANDS_DARK, THEME_ISLANDS_LIGHT)

/** The file content of [theme] (JSON), or null for a theme that has none. */
fun readThemeFile(theme: FleetTheme): String? =
  runCatching { kotlinx.serialization.json.Json.encodeToString(FleetTheme.serializer(), theme) }.getOrNull()
