/*
 * currentQueryInHistory and query come from BaseTextSearch: here they are only bound to
 * SearchViewEntity's properties and are never declared. The other nine attributes are declared
 * under names qualified by fleet.frontend.places.SearchViewEntity/. All eleven ids end up in
 * SearchViewEntityGeneratedSchema, the factory whose create builds SearchViewEntityGeneratedImpl
 * objects over them.
 */
package fleet.frontend.places

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.frontend.editor.BaseTextSearch

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object SearchViewEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * The steps run in order. Attributes are looked up for binding before the declarations, and
   * again for the schema after them. The final lookups are expected to find every attribute, and
   * !! throws a NullPointerException for any that is missing.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    // BaseTextSearch is registered before the lookups below that name its properties
    // currentQueryInHistory and query.
    RTsuperclass(this, BaseTextSearch::class)
    RTsuperclass(this, SearchViewEntity::class)
    // The BaseTextSearch attribute is looked up and, if it is found, SearchViewEntity's property
    // of the same name is bound to it; no declaration for this property follows.
    RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::currentQueryInHistory) }
    // Own properties are looked up too. Where no attribute is found, ?.let skips the binding, and
    // only the declaration below names the attribute.
    RTfindAttribute(this, SearchViewEntity::error)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::error) }
    RTfindAttribute(this, SearchViewEntity::internPool)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::internPool) }
    RTfindAttribute(this, SearchViewEntity::mode)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::mode) }
    RTfindAttribute(this, BaseTextSearch::query)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::query) }
    RTfindAttribute(this, SearchViewEntity::replacement)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::replacement) }
    RTfindAttribute(this, SearchViewEntity::requestId)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::requestId) }
    RTfindAttribute(this, SearchViewEntity::results)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::results) }
    RTfindAttribute(this, SearchViewEntity::selectedPlaces)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::selectedPlaces) }
    RTfindAttribute(this, SearchViewEntity::sessions)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::sessions) }
    RTfindAttribute(this, SearchViewEntity::stale)?.let { RTaddPropertyToAttribute(this, it, SearchViewEntity::stale) }
    // Each declaration gives a property a name qualified by the interface name, plus a flag set.
    // error, internPool, mode, replacement, requestId, sessions and stale share the same flags,
    // set only in the seventh position.
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::error, "fleet.frontend.places.SearchViewEntity/error",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::internPool, "fleet.frontend.places.SearchViewEntity/internPool",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::mode, "fleet.frontend.places.SearchViewEntity/mode",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::replacement, "fleet.frontend.places.SearchViewEntity/replacement",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::requestId, "fleet.frontend.places.SearchViewEntity/requestId",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // results differs from the plain attributes in the second and third flags.
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::results, "fleet.frontend.places.SearchViewEntity/results",
                               RTSchemaConstructor(false, true, true, false, false, false, true, false))
    // selectedPlaces differs from the plain attributes only in the second flag.
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::selectedPlaces, "fleet.frontend.places.SearchViewEntity/selectedPlaces",
                               RTSchemaConstructor(false, true, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::sessions, "fleet.frontend.places.SearchViewEntity/sessions",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SearchViewEntity::stale, "fleet.frontend.places.SearchViewEntity/stale",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The arguments are positional and all Long, so their order must match the constructor's
    // parameter order exactly. A swap would still compile and would pair properties with the wrong
    // attribute ids.
    return SearchViewEntityGeneratedSchema(
      RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::error)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::internPool)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::mode)!!.toLong(),
      RTfindAttribute(this, BaseTextSearch::query)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::replacement)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::requestId)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::results)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::selectedPlaces)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::sessions)!!.toLong(),
      RTfindAttribute(this, SearchViewEntity::stale)!!.toLong()
    )
  }
}
