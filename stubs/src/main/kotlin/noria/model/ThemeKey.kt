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

  /** This theme with [entries] set. */
  fun patch(vararg entries: Pair<ThemeKey<*>, Any?>): Theme = Theme(id, values + entries)
}
