// Stand-in for the host's value schemas: a single JSON value of a type, one of some exact values, an enum, a value in a range.
package fleet.schema.common

import fleet.schema.protocol.SchemaDataKind
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlin.reflect.KClass

/** The Kotlin value of a JSON primitive for [kClass] (strings, numbers, booleans), or null when it does not fit. */
internal fun primitiveValue(kClass: KClass<*>, json: JsonElement): Any? {
  val p = json as? JsonPrimitive ?: return null
  return when (kClass) {
    String::class -> if (p.isString) p.content else null
    Int::class -> p.longOrNull?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()
    Long::class -> p.longOrNull
    Short::class -> p.longOrNull?.takeIf { it in Short.MIN_VALUE..Short.MAX_VALUE }?.toShort()
    Byte::class -> p.longOrNull?.takeIf { it in Byte.MIN_VALUE..Byte.MAX_VALUE }?.toByte()
    Float::class -> p.doubleOrNull?.toFloat()
    Double::class -> p.doubleOrNull
    Boolean::class -> p.booleanOrNull
    Char::class -> p.content.singleOrNull()
    // an enum's constant, by its name
    else -> if (kClass.java.isEnum) kClass.java.enumConstants.firstOrNull { (it as Enum<*>).name == p.content } else p.content
  }
}

/** One value of type [kClass]; [kind] says what it means. */
open class ValueSchema<T : Any>(
  val kClass: KClass<T>,
  val kind: SchemaDataKind? = null,
  builder: Context<T>.() -> Unit = {},
) : Schema() {
  /** The type of the value. */
  val type: KClass<T> get() = kClass

  init {
    kind?.let { meta[SchemaDataKindMetaKey] = it }
    Context<T>(this).builder()
  }

  class Context<T : Any> internal constructor(val schema: Schema) {
    val meta: SchemaMeta get() = schema.meta

    fun setDefaultValue(value: T?) {
      schema.defaultValue = value
    }

    fun setDescription(description: String?) {
      schema.description = description
    }

    fun setDeprecated(deprecated: Boolean) {
      schema.deprecated = deprecated
    }
  }

  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    if (primitiveValue(kClass, json) == null) violations += SchemaViolation(path, "Expected a value of type ${kClass.simpleName}")
  }
}

/** One of [variants], values of type [kClass]. */
open class ExactValueSchema<T>(
  val kClass: KClass<T & Any>,
  values: Context<T>.() -> Set<T>,
) : Schema() {
  val variants: Set<T> = Context<T>(this).values()

  class Context<T> internal constructor(val schema: Schema) {
    val meta: SchemaMeta get() = schema.meta

    fun setDefaultValue(value: T?) {
      schema.defaultValue = value
    }

    fun setDescription(description: String?) {
      schema.description = description
    }
  }

  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    val value = primitiveValue(kClass, json)
    if (value == null || variants.none { it == value }) {
      violations += SchemaViolation(path, "Expected one of ${variants.joinToString()}")
    }
  }
}

/** An enum, written as the name of one of its [names]. */
class EnumSchema(val names: Set<String>) : ExactValueSchema<String>(String::class, { names })

/** A value of type [kClass] within [range] (a value schema: the settings view edits it in a field and checks the range). */
class ValueRangeSchema<T : Comparable<T>>(kClass: KClass<T>, range: () -> ClosedRange<T>) : ValueSchema<T>(kClass) {
  val range: ClosedRange<T> by lazy(range)

  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    @Suppress("UNCHECKED_CAST")
    val value = primitiveValue(kClass, json) as T?
    when {
      value == null -> violations += SchemaViolation(path, "Expected a value of type ${kClass.simpleName}")
      value !in range -> violations += SchemaViolation(path, "Expected a value in ${range.start}..${range.endInclusive}")
    }
  }
}
