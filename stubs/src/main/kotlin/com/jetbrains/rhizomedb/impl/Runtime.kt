// Stand-in for the host's entity database runtime (rhizomedb.impl): the calls that the generated entity
// files make, in each of the forms they are written in.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.mutOrThrow
import com.jetbrains.rhizomedb.valueOf
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** Makes the object of an entity from its id; the generated schemas implement it. */
interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

/** Registers the attributes of one entity class. */
class SchemaBuilder(val entityClass: KClass<*>)

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

/** The base of the generated entity implementations: equal when their ids are. */
abstract class BaseEntity(override val eid: Int, val entityClass: KClass<*>, val initialized: Boolean) : LegacyEntity, RetractableEntity {
  override fun equals(other: Any?): Boolean = other is Entity && other.eid == eid
  override fun hashCode(): Int = eid
  override fun toString(): String = "${entityClass.simpleName}($eid)"
}


object EidGen {
  private val next = java.util.concurrent.atomic.AtomicInteger(1)
  fun freshEID(partition: Int): EID = next.getAndIncrement()
}

fun generateSeed(): Long = System.nanoTime()

// Each call below also comes with one to three type arguments that the stand-in does not use; the generic
// overloads take them.

@JvmName("RTget1") fun RTget(entity: Entity, attr: Long): Any? = valueOf(entity.eid, attr.toInt())
@JvmName("RTget2") fun <A> RTget(entity: Entity, attr: Long): Any? = valueOf(entity.eid, attr.toInt())
@JvmName("RTget3") fun <A, B> RTget(entity: Entity, attr: Long): Any? = valueOf(entity.eid, attr.toInt())
@JvmName("RTget4") fun <A, B, C> RTget(entity: Entity, attr: Long): Any? = valueOf(entity.eid, attr.toInt())
@JvmName("RTget5") fun RTget(entity: Entity, attributeId: Number): Any? = valueOf(entity.eid, attributeId.toInt())
@JvmName("RTget6") fun <A> RTget(entity: Entity, attributeId: Number): Any? = valueOf(entity.eid, attributeId.toInt())
@JvmName("RTget7") fun <A, B> RTget(entity: Entity, attributeId: Number): Any? = valueOf(entity.eid, attributeId.toInt())
@JvmName("RTget8") fun <A, B, C> RTget(entity: Entity, attributeId: Number): Any? = valueOf(entity.eid, attributeId.toInt())
@JvmName("RTget9") fun Entity.RTget(attr: Long): Any? = RTget(this, attr)
@JvmName("RTget10") fun <A> Entity.RTget(attr: Long): Any? = RTget(this, attr)
@JvmName("RTget11") fun <A, B> Entity.RTget(attr: Long): Any? = RTget(this, attr)
@JvmName("RTget12") fun <A, B, C> Entity.RTget(attr: Long): Any? = RTget(this, attr)
@JvmName("RTget13") fun Entity.RTget(schema: Number): Any? = RTget(this, schema.toLong())
@JvmName("RTget14") fun <A> Entity.RTget(schema: Number): Any? = RTget(this, schema.toLong())
@JvmName("RTget15") fun <A, B> Entity.RTget(schema: Number): Any? = RTget(this, schema.toLong())
@JvmName("RTget16") fun <A, B, C> Entity.RTget(schema: Number): Any? = RTget(this, schema.toLong())
@JvmName("RTset17") fun RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset18") fun <A> RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset19") fun <A, B> RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset20") fun <A, B, C> RTset(entity: Entity, attr: Long, value: Any?) = mutOrThrow().put(entity.eid, attr.toInt(), value)
@JvmName("RTset21") fun RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset22") fun <A> RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset23") fun <A, B> RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset24") fun <A, B, C> RTset(entity: Entity, attr: Number, v: Any?) = RTset(entity, attr.toLong(), v)
@JvmName("RTset25") fun RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset26") fun <A> RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset27") fun <A, B> RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset28") fun <A, B, C> RTset(entity: Any, attributeId: Long, value123: Any?) = RTset(entity as Entity, attributeId, value123)
@JvmName("RTset29") fun Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset30") fun <A> Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset31") fun <A, B> Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset32") fun <A, B, C> Entity.RTset(attr: Long, value: Any?) = RTset(this, attr, value)
@JvmName("RTset33") fun Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTset34") fun <A> Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTset35") fun <A, B> Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTset36") fun <A, B, C> Entity.RTset(schema: Number, value: Any?) = RTset(this, schema.toLong(), value)
@JvmName("RTsuperclass37") fun RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass38") fun <A> RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass39") fun <A, B> RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass40") fun <A, B, C> RTsuperclass(builder: SchemaBuilder, entityClass: KClass<*>) = Schema.addSuper(builder.entityClass, entityClass)
@JvmName("RTsuperclass41") fun RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass42") fun <A> RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass43") fun <A, B> RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass44") fun <A, B, C> RTsuperclass(schemaBuilder: SchemaBuilder, subclass: Any) = RTsuperclass(schemaBuilder, entityClass = subclass as KClass<*>)
@JvmName("RTsuperclass45") fun SchemaBuilder.RTsuperclass(entityClass: KClass<*>) = RTsuperclass(this, entityClass)
@JvmName("RTsuperclass46") fun <A> SchemaBuilder.RTsuperclass(entityClass: KClass<*>) = RTsuperclass(this, entityClass)
@JvmName("RTsuperclass47") fun <A, B> SchemaBuilder.RTsuperclass(entityClass: KClass<*>) = RTsuperclass(this, entityClass)
@JvmName("RTsuperclass48") fun <A, B, C> SchemaBuilder.RTsuperclass(entityClass: KClass<*>) = RTsuperclass(this, entityClass)
@JvmName("RTsuperclass49") fun SchemaBuilder.RTsuperclass(klass: Any) = RTsuperclass(this, klass as KClass<*>)
@JvmName("RTsuperclass50") fun <A> SchemaBuilder.RTsuperclass(klass: Any) = RTsuperclass(this, klass as KClass<*>)
@JvmName("RTsuperclass51") fun <A, B> SchemaBuilder.RTsuperclass(klass: Any) = RTsuperclass(this, klass as KClass<*>)
@JvmName("RTsuperclass52") fun <A, B, C> SchemaBuilder.RTsuperclass(klass: Any) = RTsuperclass(this, klass as KClass<*>)
@JvmName("RTfindAttribute53") fun RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTfindAttribute54") fun <A> RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTfindAttribute55") fun <A, B> RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTfindAttribute56") fun <A, B, C> RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTfindAttribute57") fun SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTfindAttribute58") fun <A> SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTfindAttribute59") fun <A, B> SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTfindAttribute60") fun <A, B, C> SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? = Schema.find(property)
@JvmName("RTaddPropertyToAttribute61") fun RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute62") fun <A> RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute63") fun <A, B> RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute64") fun <A, B, C> RTaddPropertyToAttribute(builder: SchemaBuilder, attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute65") fun RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute66") fun <A> RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute67") fun <A, B> RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute68") fun <A, B, C> RTaddPropertyToAttribute(schemaBuilder: SchemaBuilder, attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute69") fun SchemaBuilder.RTaddPropertyToAttribute(attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute70") fun <A> SchemaBuilder.RTaddPropertyToAttribute(attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute71") fun <A, B> SchemaBuilder.RTaddPropertyToAttribute(attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute72") fun <A, B, C> SchemaBuilder.RTaddPropertyToAttribute(attr: Int, property: KProperty<*>) = Schema.bind(attr, property)
@JvmName("RTaddPropertyToAttribute73") fun SchemaBuilder.RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute74") fun <A> SchemaBuilder.RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute75") fun <A, B> SchemaBuilder.RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTaddPropertyToAttribute76") fun <A, B, C> SchemaBuilder.RTaddPropertyToAttribute(attribute: Number, property: KProperty<*>) = Schema.bind(attribute.toInt(), property)
@JvmName("RTdeclareAttribute77") fun RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute78") fun <A> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute79") fun <A, B> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute80") fun <A, B, C> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) { Schema.declare(property, name) }
@JvmName("RTdeclareAttribute81") fun RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, attrSymbol: Any?, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute82") fun <A> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, attrSymbol: Any?, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute83") fun <A, B> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, attrSymbol: Any?, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute84") fun <A, B, C> RTdeclareAttribute(builder: SchemaBuilder, property: KProperty<*>, name: String, attrSymbol: Any?, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute85") fun SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute86") fun <A> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute87") fun <A, B> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute88") fun <A, B, C> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute89") fun SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute90") fun <A> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute91") fun <A, B> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute92") fun <A, B, C> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, attrId: CharSequence, constructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, attrId.toString(), constructor)
@JvmName("RTdeclareAttribute93") fun SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(this, property, id as String, schema)
@JvmName("RTdeclareAttribute94") fun <A> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(this, property, id as String, schema)
@JvmName("RTdeclareAttribute95") fun <A, B> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(this, property, id as String, schema)
@JvmName("RTdeclareAttribute96") fun <A, B, C> SchemaBuilder.RTdeclareAttribute(property: KProperty<*>, id: Comparable<String>, schema: RTSchemaConstructor) = RTdeclareAttribute(this, property, id as String, schema)
@JvmName("RTdeclareAttribute97") fun SchemaBuilder.RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute98") fun <A> SchemaBuilder.RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute99") fun <A, B> SchemaBuilder.RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute100") fun <A, B, C> SchemaBuilder.RTdeclareAttribute(prop: KProperty<*>, persistentId: java.io.Serializable, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, prop, persistentId as String, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE101") fun RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE102") fun <A> RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE103") fun <A, B> RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE104") fun <A, B, C> RTdeclareAttribute_fnNvajE(builder: SchemaBuilder, property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(builder, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE105") fun RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE106") fun <A> RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE107") fun <A, B> RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE108") fun <A, B, C> RTdeclareAttribute_fnNvajE(schemaBuilder: SchemaBuilder, property: KProperty<*>, ident: CharSequence, attributeConstructor: RTSchemaConstructor) = RTdeclareAttribute(schemaBuilder, property, ident.toString(), attributeConstructor)
@JvmName("RTdeclareAttribute_fnNvajE109") fun SchemaBuilder.RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE110") fun <A> SchemaBuilder.RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE111") fun <A, B> SchemaBuilder.RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)
@JvmName("RTdeclareAttribute_fnNvajE112") fun <A, B, C> SchemaBuilder.RTdeclareAttribute_fnNvajE(property: KProperty<*>, name: String, schemaConstructor: RTSchemaConstructor) = RTdeclareAttribute(this, property, name, schemaConstructor)

/** The reified form: `RTsuperclass<LegacyEntity>()`. */
inline fun <reified A : Any> SchemaBuilder.RTsuperclass() = RTsuperclass(this, A::class)

// The forms that name the builder `schemaBuilder` and `builder` in one file each.
@JvmName("RTfindAttributeNamed") fun RTfindAttribute(schemaBuilder: Any, property: KProperty<*>): Int? = Schema.find(property)
