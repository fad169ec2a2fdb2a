/*
 * Registers the DisabledMarkupIntervals entity schema with a SchemaBuilder and returns an entity
 * factory that holds the resolved attribute ids. It declares three superclasses and links each
 * property to an attribute that already exists. It then declares the disableFilter and
 * disabledRanges attributes under their qualified names. Finally it looks all three attributes up
 * again to build DisabledMarkupIntervalsGeneratedSchema.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.document.DocumentComponentEntity

/**
 * Holds no state, so each call to registerSchema works only on the builder it is given.
 */
public object DisabledMarkupIntervalsGeneratedRegistrar :
  SchemaRegistrar {
  /**
   * The lambda runs at once on the builder, and its last expression, the schema, is the returned
   * factory. Property links are added only when RTfindAttribute finds the attribute, so one not
   * yet declared is skipped. The closing lookups use !!, so an attribute still missing there
   * throws. The document property is linked to the attribute found through
   * DocumentComponentEntity.
   */
  public override fun SchemaBuilder.registerSchema(): EntityFactory =
    {
      val b = this
      b.RTsuperclass(LegacyEntity::class)
      b.RTsuperclass(DocumentComponentEntity::class)
      b.RTsuperclass(DisabledMarkupIntervals::class)
      val disabledRangesAttr =
        b.RTfindAttribute(DisabledMarkupIntervals::disabledRanges)
      if (disabledRangesAttr != null)
          b.RTaddPropertyToAttribute(disabledRangesAttr,
          DisabledMarkupIntervals::disabledRanges)
      val disableFilterAttr =
        b.RTfindAttribute(DisabledMarkupIntervals::disableFilter)
      if (disableFilterAttr != null)
          b.RTaddPropertyToAttribute(disableFilterAttr,
          DisabledMarkupIntervals::disableFilter)
      val documentAttr = b.RTfindAttribute(DocumentComponentEntity<*>::document)
      if (documentAttr != null) b.RTaddPropertyToAttribute(documentAttr,
          DisabledMarkupIntervals::document)
      b.RTdeclareAttribute(DisabledMarkupIntervals::disableFilter,
          "fleet.frontend.document.DisabledMarkupIntervals/disableFilter",
          RTSchemaConstructor(false, false, false, false, false, false, true, false))
      b.RTdeclareAttribute(DisabledMarkupIntervals::disabledRanges,
          "fleet.frontend.document.DisabledMarkupIntervals/disabledRanges",
          RTSchemaConstructor(false, false, false, false, false, false, true, false))
      // Attributes are looked up again, now that all of them are declared
      DisabledMarkupIntervalsGeneratedSchema(b.RTfindAttribute(DocumentComponentEntity<*>::document)
        !!.toLong(), b.RTfindAttribute(DisabledMarkupIntervals::disableFilter) !!.toLong(),
        b.RTfindAttribute(DisabledMarkupIntervals::disabledRanges) !!.toLong())
    }.invoke()
}
