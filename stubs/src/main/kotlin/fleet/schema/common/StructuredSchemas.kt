// Stand-in for the host's structured schemas: objects with properties, objects typed by a property, arrays and unions, and their builders.
package fleet.schema.common

import fleet.schema.protocol.SchemaDataKind
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.reflect.KClass

/** A JSON object with named [properties]; other keys are checked by [wildcard] (refused when it has none or answers null). */
open class ObjectSchema(builder: Context.() -> Unit) : Schema() {
  data class Property(val key: String, val optional: Boolean, val schema: Schema)

  private val props = ArrayList<Property>()
  var wildcard: ((String) -> Schema?)? = null
    private set

  val properties: List<Property> get() = props

  init {
    Context(this).builder()
  }

  class Context internal constructor(private val schema: ObjectSchema) {
    val meta: SchemaMeta get() = schema.meta

    var wildcard: ((String) -> Schema?)?
      get() = schema.wildcard
      set(value) {
        schema.wildcard = value
      }

    fun property(key: String, optional: Boolean, schema: Schema) {
      this.schema.props.removeAll { it.key == key }
      this.schema.props += Property(key, optional, schema)
    }

    fun property(key: String, notRequired: Boolean = false, with: UnionSchema.Context.() -> Unit) {
      property(key, notRequired, schema(with))
    }

    fun setDescription(description: String?) {
      schema.description = description
    }
  }

  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    if (json !is JsonObject) {
      violations += SchemaViolation(path, "Expected an object")
      return
    }
    for (p in props) {
      val v = json[p.key]
      if (v == null) {
        if (!p.optional) violations += SchemaViolation(path, "Missing property '${p.key}'")
      }
      else p.schema.check(v, path + p.key, violations)
    }
    for ((k, v) in json) {
      if (props.any { it.key == k }) continue
      val s = wildcard?.invoke(k)
      if (s == null) violations += SchemaViolation(path + k, "Unknown property '$k'")
      else s.check(v, path + k, violations)
    }
  }
}

/**
 * A JSON object whose property [typeKey] picks its case: the shared properties (built by [Context.prebuild])
 * plus those of the case.
 */
class TypedObjectSchema(val typeKey: String, builder: Context.() -> Unit) : Schema() {
  val cases = LinkedHashMap<String, ObjectSchema>()

  init {
    val context = Context(this)
    context.builder()
    val prebuild = context.prebuild
    for ((value, body) in context.caseBodies) {
      cases[value] = ObjectSchema {
        property(typeKey, false, ExactValueSchema(String::class) { setOf(value) })
        prebuild?.invoke(this)
        body()
      }
    }
  }

  class Context internal constructor(private val schema: TypedObjectSchema) {
    val meta: SchemaMeta get() = schema.meta
    var prebuild: (ObjectSchema.Context.() -> Unit)? = null
    internal val caseBodies = LinkedHashMap<String, ObjectSchema.Context.() -> Unit>()

    fun case(value: String, body: ObjectSchema.Context.() -> Unit) {
      caseBodies[value] = body
    }
  }

  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    val type = ((json as? JsonObject)?.get(typeKey) as? JsonPrimitive)?.takeIf { it.isString }?.content
    val case = type?.let { cases[it] }
    if (case == null) violations += SchemaViolation(path, "Expected '$typeKey' to be one of ${cases.keys.joinToString()}")
    else case.check(json, path, violations)
  }
}

/** A JSON array whose items all match the schema its builder returns. */
class ArraySchema(builder: Context.() -> Schema) : Schema() {
  val items: Schema = Context(this).builder()

  class Context internal constructor(private val schema: ArraySchema) {
    val meta: SchemaMeta get() = schema.meta

    fun setDefaultValue(value: List<Any?>?) {
      schema.defaultValue = value
    }

    fun setDescription(description: String?) {
      schema.description = description
    }
  }

  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    if (json !is JsonArray) {
      violations += SchemaViolation(path, "Expected an array")
      return
    }
    json.forEachIndexed { i, item -> items.check(item, path + i.toString(), violations) }
  }
}

/** A value that matches any one of [alternatives]. */
class UnionSchema(builder: Context.() -> Unit) : Schema() {
  private val alts = ArrayList<Schema>()
  val alternatives: List<Schema> get() = alts

  init {
    Context(this).builder()
  }

  class Context internal constructor(private val schema: UnionSchema) {
    val meta: SchemaMeta get() = schema.meta

    fun canBe(schema: Schema) {
      this.schema.alts += schema
    }

    fun <T : Any> canBe(kClass: KClass<T>, kind: SchemaDataKind? = null, with: ValueSchema.Context<T>.() -> Unit = {}) {
      canBe(ValueSchema(kClass, kind, with))
    }

    fun <T : Any> canBeExact(kClass: KClass<T>, values: ExactValueSchema.Context<T>.() -> Set<T>) {
      canBe(ExactValueSchema(kClass, values))
    }

    fun canBeArrayOf(items: ArraySchema.Context.() -> Schema) {
      canBe(ArraySchema(items))
    }

    fun canBeObject(with: ObjectSchema.Context.() -> Unit) {
      canBe(ObjectSchema(with))
    }

    fun canBeTypedObject(typeKey: String, with: TypedObjectSchema.Context.() -> Unit) {
      canBe(TypedObjectSchema(typeKey, with))
    }

    fun setDescription(description: String?) {
      schema.description = description
    }
  }

  override fun check(json: JsonElement, path: List<String>, violations: MutableList<SchemaViolation>) {
    if (alts.isEmpty()) return
    val perAlternative = alts.map { s -> ArrayList<SchemaViolation>().also { s.check(json, path, it) } }
    if (perAlternative.none { it.isEmpty() }) violations += perAlternative.minBy { it.size }
  }
}

/** A schema built from alternatives; a single alternative stands for itself. */
fun schema(builder: UnionSchema.Context.() -> Unit): Schema {
  val union = UnionSchema(builder)
  return union.alternatives.singleOrNull()?.takeIf { union.description == null } ?: union
}
