/*
 * Builds the database schema of SaveHooksEntity. It names the supertypes, binds the hook and
 * priority properties to any attributes already found, and declares both attributes under
 * qualified names. It then packs their ids into the factory that creates
 * SaveHooksEntityGeneratedImpl.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object SaveHooksEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SaveHooksEntity::class)
    // ?.let binds only when an attribute is already found; otherwise nothing is bound here.
    RTfindAttribute(this, SaveHooksEntity::priority)?.let { attrId ->
      RTaddPropertyToAttribute(this, attrId, SaveHooksEntity::priority)
    }
    RTfindAttribute(this, SaveHooksEntity::hook)?.let { attrId ->
      RTaddPropertyToAttribute(this, attrId, SaveHooksEntity::hook)
    }
    // Both attributes pass the same flag list.
    RTdeclareAttribute_fnNvajE(this, SaveHooksEntity::hook, "fleet.frontend.editor.actions.SaveHooksEntity/hook", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SaveHooksEntity::priority, "fleet.frontend.editor.actions.SaveHooksEntity/priority", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids go in constructor order, hook before priority; !! throws if either cannot be found
    // after the declarations above.
    return SaveHooksEntityGeneratedSchema(
      RTfindAttribute(this, SaveHooksEntity::hook)!!.toLong(),
      RTfindAttribute(this, SaveHooksEntity::priority)!!.toLong()
    )
  }
}
