// Stand-in for the host's settings keys (fleet.common.settings.SettingsKey): the name of a setting, its default
// value and type, where it may be set, and the schema that describes its values.
package fleet.common.settings

import fleet.schema.common.Schema
import fleet.api.Os
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** Where a settings file lives: on this machine, on the machine of the workspace, or in the project. */
enum class SettingsLocation { LOCAL, HOST, PROJECT }

class SettingsKey<T>(
  val key: String,
  val defaultValueLazy: Lazy<T>,
  kType: Lazy<Any?>,
  val supportContexts: Boolean,
  operatingSystems: Set<Os>? = null,
  val locations: Set<SettingsLocation>,
  schema: Lazy<Schema?>?,
) {
  private val lazyType = kType
  private val lazySchema = schema
  private val osTypes = operatingSystems

  /** Never null: a key is made with a default value (the reports read it as a definite value). */
  val defaultValue: T & Any get() = defaultValueLazy.value!!
  val kType: KType? get() = lazyType.value as? KType
  /** The schema it was made with, else the one of its value type (with its default value). */
  val schema: Schema? by lazy { lazySchema?.value ?: this.kType?.let { runCatching { fleet.schema.common.schemaForType(it, defaultValue) }.getOrNull() } }
  val operatingSystems: Set<Os> get() = osTypes ?: Os.entries.toSet()

  /**
   * How values of this key are written in a settings file: by its type, or, for a key made without one (e.g. the
   * editor's rendering keys give a plain object), by the class of its default value; as text when neither serves.
   */
  @Suppress("UNCHECKED_CAST")
  val kSerializer: KSerializer<T> get() = (kType?.let { serializer(it) } ?: defaultValueSerializer()) as KSerializer<T>

  private fun defaultValueSerializer(): KSerializer<*> {
    val value: Any = defaultValue
    val valueClass = (value as? Enum<*>)?.declaringJavaClass ?: value.javaClass
    return runCatching { serializer(valueClass) }.getOrElse { serializer(typeOf<String>()) }
  }

  override fun toString(): String = "SettingsKey($key)"
}

/** The key with its values named, the way most callers make it. */
inline fun <reified T : Any> SettingsKey(
  key: String,
  defaultValue: T? = null,
  defaultValueLazy: Lazy<T>? = null,
  kType: Lazy<Any?>? = null,
  supportContexts: Boolean = false,
  location: SettingsLocation? = null,
  locations: Set<SettingsLocation>? = null,
  operatingSystems: Set<Os>? = null,
  schema: Lazy<Schema?>? = null,
): SettingsKey<T> = SettingsKey(
  key,
  defaultValueLazy ?: lazyOf(defaultValue ?: error("no default value for setting $key")),
  kType ?: lazy { typeOf<T>() },
  supportContexts,
  operatingSystems,
  locations ?: setOfNotNull(location ?: SettingsLocation.LOCAL),
  schema,
)

/** The named form for callers whose value type is not reified: they give the type themselves, as [kType]. */
fun <T : Any> SettingsKey(
  key: String,
  defaultValue: T,
  kType: Lazy<Any?>,
  supportContexts: Boolean = false,
  location: SettingsLocation? = null,
  locations: Set<SettingsLocation>? = null,
  operatingSystems: Set<Os>? = null,
  schema: Lazy<Schema?>? = null,
): SettingsKey<T> = SettingsKey(
  key,
  lazyOf(defaultValue),
  kType,
  supportContexts,
  operatingSystems,
  locations ?: setOfNotNull(location ?: SettingsLocation.LOCAL),
  schema,
)

/** The constructor's form whose type argument is given as an empty set: the type is then not known. */
fun <T> SettingsKey(key: String, defaultValueLazy: Lazy<T>, noType: Lazy<Set<String>>, supportContexts: Boolean,
                    locations: Set<SettingsLocation>, schema: Lazy<Schema?>?): SettingsKey<T> =
  SettingsKey(key, defaultValueLazy, lazy { null }, supportContexts, null, locations, schema)

/** The positional form that takes the default value itself (not lazy) and the value type as a lazy [KType]. */
fun <T : Any> SettingsKey(key: String, defaultValue: T, kType: Lazy<KType>, supportContexts: Boolean, operatingSystems: Set<Os>?,
                          locations: Set<SettingsLocation>, schema: Lazy<Schema?>?): SettingsKey<T> =
  SettingsKey<T>(key, lazyOf(defaultValue), kType, supportContexts, operatingSystems, locations, schema)
