// Stand-in for the host's entity database runtime (rhizomedb.impl): the lookup that the generated
// accessors and some queries call with an explicit context.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.Q
import com.jetbrains.rhizomedb.eidsWith
import com.jetbrains.rhizomedb.entityOf
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/** The entities of [kclass] whose [property] holds [value], read from [q]. */
fun <E : Any> lookupImpl(q: Q, property: KProperty<*>, value: Any?, kclass: KClass<E>): Set<E> =
  DbContext.withContext(q) {
    eidsWith(Schema.attributeOf(property), value).mapNotNull { entityOf(it) }.filterIsInstance(kclass.java).toSet()
  }

@JvmName("lookupImplOnQ")
fun <E : Any> Q.lookupImpl(property: KProperty<*>, value: Any?, kclass: KClass<E>): Set<E> = lookupImpl(this, property, value, kclass)
