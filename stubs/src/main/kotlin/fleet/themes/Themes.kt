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
    return Theme(id.id, values)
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

/** A value for a key the theme file does not set, from the key's name. */
fun defaultValue(name: String, dark: Boolean): Any? {
  val n = name.lowercase()
  return when {
    n == "themekind" -> if (dark) ThemeKind.Dark else ThemeKind.Light
    n.endsWith("icon") -> name
    n.endsWith("textspec") -> textSpecFor("default")
    "shadow" in n -> Color(0x40000000)
    "error" in n || "dangerous" in n || "red" in n -> Color(0xffdb5c5c)
    "warning" in n -> Color(0xffd6ae58)
    "added" in n -> Color(0xff5fad65)
    "match" in n -> Color(0xff548af7)
    "focus" in n && ("border" in n || "outline" in n) -> Color(0xff3574f0)
    "border" in n || "separator" in n || "outline" in n -> if (dark) Color(0xff43454a) else Color(0xffdfe1e5)
    "background" in n -> if (dark) Color(0xff1e1f22) else Color(0xffffffff)
    "dimmed" in n || "secondary" in n || "disabled" in n || "linenumber" in n -> if (dark) Color(0xff868a91) else Color(0xff6c707e)
    else -> if (dark) Color(0xffdfe1e5) else Color(0xff1e1f22)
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
