// Stand-in for the host's serialization helpers (fleet.util.serialization): the shared Json settings and
// a serializable regular expression.
package fleet.util.serialization

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

val defaultJson: Json = Json {
  ignoreUnknownKeys = true
  encodeDefaults = true
  isLenient = true
}

@JvmName("defaultJsonOf")
fun getDefaultJson(): Json = defaultJson

/** A regular expression kept as its pattern and options, so it can be stored and sent. */
@Serializable
data class SerializableRegex(val pattern: String, val options: Set<RegexOption> = emptySet()) {
  constructor(pattern: String, option: RegexOption) : this(pattern, setOf(option))

  @kotlinx.serialization.Transient
  val regex: Regex = Regex(pattern, options)

  fun matches(input: CharSequence): Boolean = regex.matches(input)
  fun containsMatchIn(input: CharSequence): Boolean = regex.containsMatchIn(input)
}
