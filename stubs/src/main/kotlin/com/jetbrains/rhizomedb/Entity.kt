// Stand-in for the host's entity database (rhizomedb): the entity interfaces and the schema annotations.
package com.jetbrains.rhizomedb

typealias EID = Int

/** An entity is an id in the database; its attribute values live in the current [DB]. */
interface Entity {
  /** Every entity of the database has one; the default is only for what implements an entity's interface without being one (an api's client stub). */
  val eid: EID get() = error("not an entity of the database: $this")
}

/** Entities written as interfaces with generated implementations (the *Generated* files). */
interface LegacyEntity : Entity

/** An entity that runs a callback after it is deleted. */
interface RetractableEntity : Entity {
  fun interface Callback {
    fun ChangeScope.afterRetract()
  }

  fun onRetract(): Callback? = null
}

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER) annotation class Unique
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER) annotation class Indexed
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER) annotation class Many
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER) annotation class CascadeDelete
/** Deleting the entity that the property points at deletes the entity that holds the property. */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER) annotation class CascadeDeleteBy
@Target(AnnotationTarget.CLASS) annotation class Version(val version: String)
/** The name an entity interface's attributes are known by. */
@Target(AnnotationTarget.CLASS) annotation class Ident(val ident: String)

class OutOfMutableDbContext : IllegalStateException("a write outside of a change")

/** Marks an attribute property whose value every entity of the type holds. */
@Target(AnnotationTarget.PROPERTY)
annotation class Required

/** Marks parts of the database's interface that may still change; callers opt in. */
@RequiresOptIn
annotation class ExperimentalApi

/** Marks the entity database's API that may still change; callers opt in to use it. */
@RequiresOptIn
annotation class ExperimentalRhizomeDb
