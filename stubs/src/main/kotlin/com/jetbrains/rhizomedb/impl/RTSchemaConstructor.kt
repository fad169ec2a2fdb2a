// Stand-in for the host's entity database runtime (rhizomedb.impl): the attribute flags of the generated files.
package com.jetbrains.rhizomedb.impl

/** The eight flags of an attribute, as the generated registrars write them. */
class RTSchemaConstructor(
  f1: Boolean, f2: Boolean, f3: Boolean, f4: Boolean, f5: Boolean, f6: Boolean, f7: Boolean, f8: Boolean,
) {
  val flags: List<Boolean> = listOf(f1, f2, f3, f4, f5, f6, f7, f8)
}

// The registrars name the same eight flags in several ways; each way is one overload below. The first
// parameters take Any in a pattern of their own, so that no two overloads share a signature.

fun RTSchemaConstructor(optional: Any, indexed: Boolean, in_set: Boolean, semTypes: Boolean, document: Boolean, cannotModify: Boolean, immutable: Boolean, jvmReference: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(optional as Boolean, indexed, in_set, semTypes, document, cannotModify, immutable, jvmReference)
fun RTSchemaConstructor(isTx: Boolean, cardOne: Any, identity: Boolean, writable: Boolean, indexed: Boolean, remove: Boolean, keep: Boolean, unique: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(isTx, cardOne as Boolean, identity, writable, indexed, remove, keep, unique)
fun RTSchemaConstructor(required: Any, indexed: Any, derived: Boolean, ordered: Boolean, self: Boolean, index_has_components: Boolean, dense_id: Boolean, secondary_index: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(required as Boolean, indexed as Boolean, derived, ordered, self, index_has_components, dense_id, secondary_index)
fun RTSchemaConstructor(isIndexed: Boolean, isUnique: Boolean, isComponent: Any, isComponentModifiable: Boolean, isCascadeDelete: Boolean, isRefBackKey: Boolean, isRefToMany: Boolean, isRefToManyModifiable: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(isIndexed, isUnique, isComponent as Boolean, isComponentModifiable, isCascadeDelete, isRefBackKey, isRefToMany, isRefToManyModifiable)
fun RTSchemaConstructor(doc: Any, indexed: Boolean, unique: Any, identifying: Boolean, required: Boolean, versioned: Boolean, cardinalityMany: Boolean, ref: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(doc as Boolean, indexed, unique as Boolean, identifying, required, versioned, cardinalityMany, ref)
fun RTSchemaConstructor(optional: Boolean, tags: Any, cascadeDelete: Any, type: Boolean, indexBy: Boolean, indexable: Boolean, lenientCardinality: Boolean, unique: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(optional, tags as Boolean, cascadeDelete as Boolean, type, indexBy, indexable, lenientCardinality, unique)
fun RTSchemaConstructor(cardinalityOne: Any, unique: Any, componentAsInverse: Any, reverseRef: Boolean, component: Boolean, lazy: Boolean, indexed: Boolean, db: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(cardinalityOne as Boolean, unique as Boolean, componentAsInverse as Boolean, reverseRef, component, lazy, indexed, db)
fun RTSchemaConstructor(indexAVET: Boolean, indexVAET: Boolean, indexAEVT: Boolean, cardinalityMany: Any, hasDefault: Boolean, indexed: Boolean, unique: Boolean, autoAdd: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(indexAVET, indexVAET, indexAEVT, cardinalityMany as Boolean, hasDefault, indexed, unique, autoAdd)
fun RTSchemaConstructor(hasDefault: Any, required: Boolean, inverted: Boolean, unique: Any, indexed: Boolean, tupleIndexed: Boolean, cardinalityOne: Boolean, remapping: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(hasDefault as Boolean, required, inverted, unique as Boolean, indexed, tupleIndexed, cardinalityOne, remapping)
fun RTSchemaConstructor(ignoreBackRefs: Boolean, isBiDirectional: Any, isComponent: Boolean, isCardinalityMany: Any, isIdentity: Boolean, isUpsert: Boolean, isIndexed: Boolean, isCardinalityManyIndexed: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(ignoreBackRefs, isBiDirectional as Boolean, isComponent, isCardinalityMany as Boolean, isIdentity, isUpsert, isIndexed, isCardinalityManyIndexed)
fun RTSchemaConstructor(typedef: Any, concrete: Any, rag: Boolean, interned: Any, indexing: Boolean, `private`: Boolean, unique: Boolean, cascadeDelete: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(typedef as Boolean, concrete as Boolean, rag, interned as Boolean, indexing, `private`, unique, cascadeDelete)
fun RTSchemaConstructor(isId: Boolean, isExposed: Boolean, isRef: Any, isUnique: Any, isSecondaryId: Boolean, isParentReference: Boolean, isIndexed: Boolean, isTimeTravel: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(isId, isExposed, isRef as Boolean, isUnique as Boolean, isSecondaryId, isParentReference, isIndexed, isTimeTravel)
fun RTSchemaConstructor(index: Any, unique: Boolean, required: Any, component: Any, singular: Boolean, reverseRefUnique: Boolean, binarySerializable: Boolean, embedded: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(index as Boolean, unique, required as Boolean, component as Boolean, singular, reverseRefUnique, binarySerializable, embedded)
fun RTSchemaConstructor(isBlob: Boolean, isComponent: Any, indexedComponent: Any, byValue: Any, isIndexed: Boolean, isUnique: Boolean, isRefAttr: Boolean, hasDefaultPullExpr: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(isBlob, isComponent as Boolean, indexedComponent as Boolean, byValue as Boolean, isIndexed, isUnique, isRefAttr, hasDefaultPullExpr)
fun RTSchemaConstructor(INDEXED: Any, DROP_VALUES: Any, UNIQUE: Any, COMPONENT: Any, USED_IN_INDICES: Boolean, UNIQUE_BY_ENTITY: Boolean, GENERATED: Boolean, TRANSACTIONAL: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(INDEXED as Boolean, DROP_VALUES as Boolean, UNIQUE as Boolean, COMPONENT as Boolean, USED_IN_INDICES, UNIQUE_BY_ENTITY, GENERATED, TRANSACTIONAL)
fun RTSchemaConstructor(nullable: Boolean, tupleOrTags: Boolean, isRef: Boolean, identity: Boolean, unique: Any, indexed: Boolean, cardMany: Boolean, subject: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(nullable, tupleOrTags, isRef, identity, unique as Boolean, indexed, cardMany, subject)
fun RTSchemaConstructor(indexed: Any, required: Boolean, biRef: Boolean, unique: Boolean, precious: Any, isStored: Boolean, optional: Boolean, component: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(indexed as Boolean, required, biRef, unique, precious as Boolean, isStored, optional, component)
fun RTSchemaConstructor(cardinalityOne: Boolean, cardinalityMany: Any, isComponent: Boolean, unique: Boolean, indexedAbsence: Any, indexedPresence: Boolean, valueType: Boolean, tupleValueType: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(cardinalityOne, cardinalityMany as Boolean, isComponent, unique, indexedAbsence as Boolean, indexedPresence, valueType, tupleValueType)
fun RTSchemaConstructor(indexRef: Any, cascadeDeleteBy: Any, type: Boolean, value: Boolean, nullable: Any, requireType: Boolean, required: Boolean, index: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(indexRef as Boolean, cascadeDeleteBy as Boolean, type, value, nullable as Boolean, requireType, required, index)
fun RTSchemaConstructor(isUnique: Boolean, isCascadeDeleteBy: Boolean, isComponent: Any, isIndexed: Boolean, isMultiCardinality: Any, isRequired: Boolean, isPure: Boolean, isType: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(isUnique, isCascadeDeleteBy, isComponent as Boolean, isIndexed, isMultiCardinality as Boolean, isRequired, isPure, isType)
fun RTSchemaConstructor(mandatory: Any, indexing: Boolean, unique: Any, hasDefault: Boolean, installerRegistry: Any, reference: Boolean, affectsUI: Boolean, sync: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(mandatory as Boolean, indexing, unique as Boolean, hasDefault, installerRegistry as Boolean, reference, affectsUI, sync)
fun RTSchemaConstructor(indexed: Boolean, unique: Any, override: Any, overrideApplied: Boolean, component: Any, cascadeDeletedBy: Boolean, cascadeDeleteRef: Boolean, subexs: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(indexed, unique as Boolean, override as Boolean, overrideApplied, component as Boolean, cascadeDeletedBy, cascadeDeleteRef, subexs)
fun RTSchemaConstructor(unary: Any, many: Any, ordering: Any, unique: Boolean, indexed: Any, cascadeDeleteBy: Boolean, isFunctional: Boolean, isNonTransactional: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(unary as Boolean, many as Boolean, ordering as Boolean, unique, indexed as Boolean, cascadeDeleteBy, isFunctional, isNonTransactional)
fun RTSchemaConstructor(isCardMany: Boolean, isUnique: Boolean, isRef: Boolean, isComponent: Any, isIndexed: Any, isListenable: Boolean, isImmutable: Boolean, isByKey: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(isCardMany, isUnique, isRef, isComponent as Boolean, isIndexed as Boolean, isListenable, isImmutable, isByKey)
fun RTSchemaConstructor(cascadeDelete: Any, isEntityRef: Boolean, isIndexingRemove: Boolean, isIndexingAdd: Any, isIndexingRef: Any, isUnique: Boolean, isRequired: Boolean, isComponent: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(cascadeDelete as Boolean, isEntityRef, isIndexingRemove, isIndexingAdd as Boolean, isIndexingRef as Boolean, isUnique, isRequired, isComponent)
fun RTSchemaConstructor(valueType: Boolean, isMultiple: Any, isNullable: Boolean, isComponent: Any, isIndexedByValue: Any, forCascadeDeletion: Boolean, isIndexedByEntityId: Boolean, isUnique: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(valueType, isMultiple as Boolean, isNullable, isComponent as Boolean, isIndexedByValue as Boolean, forCascadeDeletion, isIndexedByEntityId, isUnique)
fun RTSchemaConstructor(cardinalityMany: Any, indexed: Any, isComponent: Boolean, isUnique: Any, noinverse: Any, isSymbolic: Boolean, isNullable: Boolean, isRequired: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(cardinalityMany as Boolean, indexed as Boolean, isComponent, isUnique as Boolean, noinverse as Boolean, isSymbolic, isNullable, isRequired)
fun RTSchemaConstructor(isIndexed: Boolean, unique: Boolean, inline: Any, isComponent: Any, isDatomsComponent: Any, isNotEdited: Boolean, entityWatch: Boolean, isPartOf: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(isIndexed, unique, inline as Boolean, isComponent as Boolean, isDatomsComponent as Boolean, isNotEdited, entityWatch, isPartOf)
fun RTSchemaConstructor(cardOneFalse: Any, cardManyFalse: Boolean, isRefFalse: Any, indexFalse: Any, isComponentFalse: Any, noHistoryFalse: Boolean, isLongTailFalse: Boolean, byteArrayFalse: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(cardOneFalse as Boolean, cardManyFalse, isRefFalse as Boolean, indexFalse as Boolean, isComponentFalse as Boolean, noHistoryFalse, isLongTailFalse, byteArrayFalse)
fun RTSchemaConstructor(indexedScalar: Boolean, indexedReference: Any, isComponent: Any, cardOne: Any, unique: Any, unmovable: Boolean, isTx: Boolean, isHistoryUnique: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(indexedScalar, indexedReference as Boolean, isComponent as Boolean, cardOne as Boolean, unique as Boolean, unmovable, isTx, isHistoryUnique)

// Some registrars give the flags a type argument, which the stand-in does not use.
@JvmName("RTSchemaConstructorTyped1")
fun <A> RTSchemaConstructor(f1: Boolean, f2: Boolean, f3: Boolean, f4: Boolean, f5: Boolean, f6: Boolean, f7: Boolean, f8: Boolean) =
  RTSchemaConstructor(f1, f2, f3, f4, f5, f6, f7, f8)
@JvmName("RTSchemaConstructorRequired")
fun <A> RTSchemaConstructor(required: Boolean): RTSchemaConstructor =
  RTSchemaConstructor(false, false, false, false, false, false, required, false)
