// Stand-in for the host's schemas derived from types: the schema of a serializable type, read from its serial descriptor.
package fleet.schema.common

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/** The schema of the values of [type], as [module] serializes them. */
fun schemaForType(type: KType, module: SerializersModule = EmptySerializersModule()): Schema =
  enumValuesSchema(type) ?: schemaForDescriptor(module.serializer(type).descriptor)

/** An enum type's values are its constants: the settings view offers them and writes the one picked as the value. */
@Suppress("UNCHECKED_CAST")
private fun enumValuesSchema(type: KType): Schema? {
  val kClass = type.classifier as? KClass<Any> ?: return null
  val constants = kClass.java.enumConstants ?: return null
  return ExactValueSchema(kClass) { constants.toSet() }
}

/** The schema of the values of [type]; [defaultValue] becomes the schema's default. */
fun schemaForType(type: KType, defaultValue: Any?): Schema =
  schemaForType(type).also { it.defaultValue = defaultValue }

@JvmName("schemaForTypeOf")
fun KType.schemaForType(): Schema = schemaForType(this)

inline fun <reified T> schemaByClass(): Schema = schemaForType(typeOf<T>())

@OptIn(ExperimentalSerializationApi::class)
fun schemaForDescriptor(descriptor: SerialDescriptor): Schema {
  val schema = when (val kind: SerialKind = descriptor.kind) {
    PrimitiveKind.STRING -> ValueSchema(String::class)
    PrimitiveKind.BOOLEAN -> ValueSchema(Boolean::class)
    PrimitiveKind.CHAR -> ValueSchema(Char::class)
    PrimitiveKind.BYTE -> ValueSchema(Byte::class)
    PrimitiveKind.SHORT -> ValueSchema(Short::class)
    PrimitiveKind.INT -> ValueSchema(Int::class)
    PrimitiveKind.LONG -> ValueSchema(Long::class)
    PrimitiveKind.FLOAT -> ValueSchema(Float::class)
    PrimitiveKind.DOUBLE -> ValueSchema(Double::class)
    SerialKind.ENUM -> EnumSchema((0 until descriptor.elementsCount).map { descriptor.getElementName(it) }.toSet())
    StructureKind.LIST -> ArraySchema { schemaForDescriptor(descriptor.getElementDescriptor(0)) }
    StructureKind.MAP -> {
      val values = descriptor.getElementDescriptor(1)
      ObjectSchema { wildcard = { schemaForDescriptor(values) } }
    }
    StructureKind.CLASS -> ObjectSchema {
      for (i in 0 until descriptor.elementsCount) {
        property(descriptor.getElementName(i), descriptor.isElementOptional(i), schemaForDescriptor(descriptor.getElementDescriptor(i)))
      }
    }
    StructureKind.OBJECT -> ObjectSchema {}
    is PolymorphicKind, SerialKind.CONTEXTUAL -> AnySchema
  }
  return if (descriptor.isNullable && schema !== AnySchema) UnionSchema { canBe(NullSchema); canBe(schema) } else schema
}
