/*
 * Registers the rhizomedb schema for RenameInputTextEntity and returns a factory that holds the
 * numeric ids of its three attributes. The builder records the entity's two supertypes, links each
 * property to an attribute if one already exists, declares all three attributes with their flag
 * sets, and then looks each one up again to pass its id to RenameInputTextEntityGeneratedSchema.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/**
 * Holds no state; all the work runs inside the SchemaBuilder receiver of registerSchema.
 */
public object RenameInputTextEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(fleet.frontend.code.rename.RenameInputTextEntity::class)
    // Attaches the Kotlin property only when an attribute is already found; a null lookup skips
    // this step without error.
    RTfindAttribute(fleet.frontend.code.rename.RenameInputTextEntity::session)?.let { attr ->
      RTaddPropertyToAttribute(attr, fleet.frontend.code.rename.RenameInputTextEntity::session)
    }
    RTfindAttribute(fleet.frontend.code.rename.RenameInputTextEntity::value)?.let { attr ->
      RTaddPropertyToAttribute(attr, fleet.frontend.code.rename.RenameInputTextEntity::value)
    }
    RTfindAttribute(fleet.frontend.code.rename.RenameInputTextEntity::renameFolds)?.let { attr ->
      RTaddPropertyToAttribute(attr, fleet.frontend.code.rename.RenameInputTextEntity::renameFolds)
    }
    // Each attribute is keyed by its fully qualified name, and renameFolds, session and value each
    // get their own combination of the eight flags.
    RTdeclareAttribute(fleet.frontend.code.rename.RenameInputTextEntity::renameFolds, "fleet.frontend.code.rename.RenameInputTextEntity/renameFolds", RTSchemaConstructor(
      true, true, false, false, true, false, false, false)
    )
    RTdeclareAttribute(fleet.frontend.code.rename.RenameInputTextEntity::session, "fleet.frontend.code.rename.RenameInputTextEntity/session", RTSchemaConstructor(
      false, true, false, false, false, true, true, false)
    )
    RTdeclareAttribute(fleet.frontend.code.rename.RenameInputTextEntity::value, "fleet.frontend.code.rename.RenameInputTextEntity/value", RTSchemaConstructor(
      false, false, false, false, false, false, true, false)
    )
    // These lookups use !! and would throw if an attribute were missing, so the declarations above
    // must run first.
    return RenameInputTextEntityGeneratedSchema(
      renameFoldsAttr = RTfindAttribute(fleet.frontend.code.rename.RenameInputTextEntity::renameFolds)!!.toLong(),
      sessionAttr = RTfindAttribute(fleet.frontend.code.rename.RenameInputTextEntity::session)!!.toLong(),
      valueAttr = RTfindAttribute(fleet.frontend.code.rename.RenameInputTextEntity::value)!!.toLong())
  }
}
