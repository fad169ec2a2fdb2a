// Stand-in for the host's entity database runtime (rhizomedb.impl): the annotations that generated
// entity files carry. They mark; the runtime reads the schema from the registrars, not from them.
package com.jetbrains.rhizomedb.impl

import kotlin.reflect.KClass

annotation class GeneratedEntityFactory(val type: KClass<*>)

annotation class SchemaAttribute(val ident: String, val isUnique: Boolean = false, val isIndexed: Boolean = false)

annotation class GeneratedEntitySchemaRegistrar

/** Marks an entity interface whose entities outlive the process. */
annotation class DurableEntity

annotation class DurableEntityImpl(val factory: KClass<*>)

annotation class EntityHash(val hashString: String)

annotation class AttributesHash(val hashString: String)
