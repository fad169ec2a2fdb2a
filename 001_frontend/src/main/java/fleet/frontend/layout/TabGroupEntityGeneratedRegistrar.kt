/*
 * Registers TabGroupEntity's schema: it names the supertypes, links each property to an attribute
 * that already exists, declares attributes for the four properties TabGroupEntity adds, and
 * returns a TabGroupEntityGeneratedSchema with every attribute id. The declarations must run
 * before the final lookups, whose !! fails on any property that still has no attribute.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TabGroupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(TabGroupEntity::class)
    RTfindAttribute(TabGroupEntity::parent)?.let {
      RTaddPropertyToAttribute(it, TabGroupEntity::parent)
    }
    RTfindAttribute(TabGroupEntity::focusCounter)?.let {
      RTaddPropertyToAttribute(it, TabGroupEntity::focusCounter)
    }
    RTfindAttribute(TabGroupEntity::useCounter)?.let {
      RTaddPropertyToAttribute(it, TabGroupEntity::useCounter)
    }
    // When no attribute exists yet for one of these properties, ?.let skips the link; the
    // declarations below then supply one.
    RTfindAttribute(TabGroupEntity::history)?.let {
      RTaddPropertyToAttribute(it, TabGroupEntity::history)
    }
    RTfindAttribute(TabGroupEntity::navigationHistory)?.let {
      RTaddPropertyToAttribute(it, TabGroupEntity::navigationHistory)
    }
    RTfindAttribute(TabGroupEntity::active)?.let {
      RTaddPropertyToAttribute(it, TabGroupEntity::active)
    }
    RTfindAttribute(TabGroupEntity::preview)?.let {
      RTaddPropertyToAttribute(it, TabGroupEntity::preview)
    }
    // Only the seventh flag differs between these declarations: it is set for history and
    // navigationHistory, whose types are non-null, and clear for the nullable active and preview.
    RTdeclareAttribute(TabGroupEntity::history, "fleet.frontend.layout.TabGroupEntity/history",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(TabGroupEntity::navigationHistory, "fleet.frontend.layout.TabGroupEntity/navigationHistory",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(TabGroupEntity::active, "fleet.frontend.layout.TabGroupEntity/active",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(TabGroupEntity::preview, "fleet.frontend.layout.TabGroupEntity/preview",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Arguments are positional and must follow the schema's parameter order. parent, focusCounter
    // and useCounter are not declared here, so their !! succeeds only if attributes for them
    // already exist.
    return TabGroupEntityGeneratedSchema(
      RTfindAttribute(TabGroupEntity::parent)!!.toLong(),
      RTfindAttribute(TabGroupEntity::focusCounter)!!.toLong(),
      RTfindAttribute(TabGroupEntity::useCounter)!!.toLong(),
      RTfindAttribute(TabGroupEntity::history)!!.toLong(),
      RTfindAttribute(TabGroupEntity::navigationHistory)!!.toLong(),
      RTfindAttribute(TabGroupEntity::active)!!.toLong(),
      RTfindAttribute(TabGroupEntity::preview)!!.toLong()
    )
  }
}
