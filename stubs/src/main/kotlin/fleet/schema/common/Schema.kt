// Stand-in for the host's settings schema: the base type, the values it checks and the outcome of a check.
package fleet.schema.common

import fleet.schema.protocol.SchemaDataKind
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A value to check against a schema: JSON, or a plain Kotlin value (strings, numbers, booleans, lists, maps). */
class Checkable(val value: Any?) {
  val json: JsonElement by lazy { toJson(value) }

  override fun toString(): String = "Checkable($value)"

  companion object {
    fun toJson(value: Any?): JsonElement = when (value) {
      null -> JsonNull
      is JsonElement -> value
      is String -> JsonPrimitive(value)
      is Number -> JsonPrimitive(value)
      is Boolean -> JsonPrimitive(value)
      is Enum<*> -> JsonPrimitive(value.name)
      is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to toJson(v) })
      is Iterable<*> -> JsonArray(value.map { toJson(it) })
      is Array<*> -> JsonArray(value.map { toJson(it) })
      else -> JsonPrimitive(value.toString())
    }
  }
}

/** What is wrong where: [path] is the JSON path from the checked value (empty for the value itself). */
data class SchemaViolation(val path: List<String>, val problem: Problem) {
  data class Problem(val message: String)

  constructor(path: List<String>, message: String) : this(path, Problem(message))
}

sealed interface SchemaCheckingResult<out T>

/** The check passed; [value] is the value checked. */
data class SchemaCheckingSuccess(val value: Any?) : SchemaCheckingResult<Nothing>

data class SchemaCheckingFailure(val violations: List<SchemaViolation>) : SchemaCheckingResult<Nothing>

/** A typed entry of a schema's meta data. */
open class SchemaMetaKey<T>(val name: String) {
  override fun toString(): String = name
}

/** The kind of data a schema node holds. */
object SchemaDataKindMetaKey : SchemaMetaKey<SchemaDataKind>("data-kind")

class SchemaMeta {
  private val values = LinkedHashMap<SchemaMetaKey<*>, Any?>()

  operator fun <T> set(key: SchemaMetaKey<T>, value: T) {
    values[key] = value
  }

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: SchemaMetaKey<T>): T? = values[key] as T?

  fun putAll(other: SchemaMeta) {
    values.putAll(other.values)
  }
}

/** A schema: what JSON values a setting (or part of one) accepts. */
abstract class Schema {
  val meta: SchemaMeta = SchemaMeta()
  var description: String? = null
  var defaultValue: Any? = null
  var deprecated: Boolean = false

  /** Checks [checkable] against this schema. */
  fun check(checkable: Checkable): SchemaCheckingResult<Any?> {
    val violations = ArrayList<SchemaViolation>()
    check(checkable.json, emptyList(), violations)
    return if (violations.isEmpty()) SchemaCheckingSuccess(checkable.value) else SchemaCheckingFailure(violations)
  }

  /** Adds to [violations] what is wrong with [json] (found at [path]). */
  abstract fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>)

  fun accepts(json: JsonElement): Boolean = ArrayList<SchemaViolation>().also { check(json, emptyList(), it) }.isEmpty()
}

/** The schema that accepts no value but null. */
object NullSchema : Schema() {
  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    if (json !is JsonNull) violations += SchemaViolation(path, "Expected null")
  }
}

/** The schema that accepts any value (for types it cannot describe). */
object AnySchema : Schema() {
  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {}
}
