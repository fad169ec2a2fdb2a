/*
 * Supplies the schema for BaseTextSearch entities: registerSchema runs with a SchemaBuilder as
 * receiver and returns a BaseTextSearchGeneratedSchema, which then creates a
 * BaseTextSearchGeneratedImpl for each entity id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar


/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object BaseTextSearchGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, BaseTextSearch::class)
    // Either lookup may return null, and the safe call then skips the binding; the declarations
    // below run in both cases.
    RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)?.let { RTaddPropertyToAttribute(this, it, BaseTextSearch::currentQueryInHistory) }
    RTfindAttribute(this, BaseTextSearch::query)?.let { RTaddPropertyToAttribute(this, it, BaseTextSearch::query) }
    // The two declarations differ only in the seventh flag, which is false here and true for
    // query.
    RTdeclareAttribute_fnNvajE(this, BaseTextSearch::currentQueryInHistory, "fleet.frontend.editor.BaseTextSearch/currentQueryInHistory",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, BaseTextSearch::query, "fleet.frontend.editor.BaseTextSearch/query",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The arguments are positional and both are Long, so swapping them would still compile but
    // give each accessor the other's id; the non-null assertions throw if either attribute cannot
    // be found.
    return BaseTextSearchGeneratedSchema(
      RTfindAttribute(this, BaseTextSearch::currentQueryInHistory)!!.toLong(),
      RTfindAttribute(this, BaseTextSearch::query)!!.toLong()
    )
  }
}
