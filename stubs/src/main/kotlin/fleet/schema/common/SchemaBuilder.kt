// Stand-in for the host's schema builder: `Schema { enum { option(...) } }`, `Schema { interval<Float> { } }`, `Schema { string { } }`.
package fleet.schema.common

import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/** A schema of one kind of value, built by [builder]. */
fun Schema(builder: SchemaBuilder.() -> Unit): Schema =
  SchemaBuilder().apply(builder).built ?: error("Schema { } needs one kind of value")

class SchemaBuilder @PublishedApi internal constructor() {
  @PublishedApi
  internal var built: Schema? = null

  /** One of the strings given by [EnumBuilder.option]. */
  fun enum(options: EnumBuilder.() -> Unit) {
    built = EnumSchema(EnumBuilder().apply(options).names)
  }

  /** Any string. */
  fun string(with: ValueSchema.Context<String>.() -> Unit) {
    built = ValueSchema(String::class, null, with)
  }

  /** A number of type [T], within [IntervalBuilder.min] and [IntervalBuilder.max] where they are set. */
  inline fun <reified T : Comparable<T>> interval(with: IntervalBuilder<T>.() -> Unit) {
    val bounds = IntervalBuilder<T>().apply(with)
    built = IntervalSchema(T::class, bounds.min, bounds.max)
  }
}

class EnumBuilder @PublishedApi internal constructor() {
  internal val names = LinkedHashSet<String>()

  fun option(name: String) {
    names += name
  }
}

class IntervalBuilder<T : Comparable<T>> @PublishedApi internal constructor() {
  var min: T? = null
  var max: T? = null
}

/** A value of type [kClass], not below [min] nor above [max] (each where given); a value schema, as [ValueRangeSchema]. */
class IntervalSchema<T : Comparable<T>>(kClass: KClass<T>, val min: T?, val max: T?) : ValueSchema<T>(kClass) {
  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    @Suppress("UNCHECKED_CAST")
    val value = primitiveValue(kClass, json) as T?
    when {
      value == null -> violations += SchemaViolation(path, "Expected a value of type ${kClass.simpleName}")
      min != null && value < min -> violations += SchemaViolation(path, "Expected a value not below $min")
      max != null && value > max -> violations += SchemaViolation(path, "Expected a value not above $max")
    }
  }
}
