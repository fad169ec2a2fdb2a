// Stand-in for the host's theme keys and themes: named, typed entries (colors, text specs, icon names) that a theme maps to values.
package noria.model

/** A typed theme entry; [default] is its value in a theme that does not set it. */
open class ThemeKey<T>(val name: String, val default: T? = null) {
  val id: String get() = name

  override fun equals(other: Any?): Boolean = other is ThemeKey<*> && other.name == name

  override fun hashCode(): Int = name.hashCode()

  override fun toString(): String = name
}

/** A theme: its values by key; a key it does not set has the key's default. */
open class Theme(val id: String, val values: Map<ThemeKey<*>, Any?> = emptyMap()) {
  @Suppress("UNCHECKED_CAST")
  open operator fun <T> get(key: ThemeKey<T>): T = (if (key in values) values[key] else key.default) as T

  fun <T> with(key: ThemeKey<T>, value: T): Theme = Theme(id, values + (key to value))

  /** A builder starting from this theme: `toBuilder().apply { patch { override { entry { key = k; value = v } } } }.build()`. */
  fun toBuilder(): ThemeBuilder = ThemeBuilder(this)

  /** The theme's own value for [key]; null when the theme does not set it (no default). */
  @Suppress("UNCHECKED_CAST")
  fun <T> getOrNull(key: ThemeKey<T>): T? = values[key] as T?

  /** The text spec the theme gives [key]: its own value, else the key's default, else the plain spec. */
  fun textSpec(key: ThemeKey<fleet.compose.theme.text.TextSpec>): fleet.compose.theme.text.TextSpec =
    getOrNull(key) ?: key.default ?: fleet.compose.theme.text.TextSpec()

  /** This theme with [entries] set. */
  fun patch(vararg entries: Pair<ThemeKey<*>, Any?>): Theme = Theme(id, values + entries)
}

/** Builds a theme from another by patches that override some of its values. */
class ThemeBuilder(private var theme: Theme) {
  /** Applies the overrides that [body] declares. */
  fun patch(body: ThemePatch.() -> Unit) {
    theme = theme.patch(*ThemePatch().apply(body).entries.toTypedArray())
  }

  fun build(): Theme = theme
}

/** The values a patch overrides. */
class ThemePatch {
  internal val entries = mutableListOf<Pair<ThemeKey<*>, Any?>>()

  fun override(body: ThemePatch.() -> Unit) = body()

  /** One overridden value: [ThemeEntry.key] gets [ThemeEntry.value]. */
  fun entry(body: ThemeEntry.() -> Unit) {
    val e = ThemeEntry().apply(body)
    entries += (e.key ?: error("theme entry without a key")) to e.value
  }
}

class ThemeEntry {
  var key: ThemeKey<*>? = null
  var value: Any? = null
}
