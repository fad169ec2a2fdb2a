/*
 * Registers the schema for `RenameInfoPostlineEntity` and returns the factory that creates its
 * instances. It first declares the entity's supertypes. Next, it attaches each Kotlin property to
 * an attribute if that attribute is already known. It then declares the three attributes under
 * their fully qualified names. Finally, it builds `RenameInfoPostlineEntityGeneratedSchema` from
 * the attribute ids it looks up again.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RenameInfoPostlineEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, RetractableEntity::class)
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RenameInfoPostlineEntity::class)
    // `RTfindAttribute` can return null here when the attribute is not yet known. In that case
    // `?.let` skips linking the property, and the declarations below still run.
    RTfindAttribute(this, RenameInfoPostlineEntity::session)?.let { attr ->
      RTaddPropertyToAttribute(this, attr, RenameInfoPostlineEntity::session)
    }
    RTfindAttribute(this, RenameInfoPostlineEntity::editor)?.let { attr ->
      RTaddPropertyToAttribute(this, attr, RenameInfoPostlineEntity::editor)
    }
    RTfindAttribute(this, RenameInfoPostlineEntity::postlineId)?.let { attr ->
      RTaddPropertyToAttribute(this, attr, RenameInfoPostlineEntity::postlineId)
    }
    // Each attribute is declared with a name made of the interface's qualified name, a slash and
    // the property name.
    RTdeclareAttribute_fnNvajE(this, RenameInfoPostlineEntity::editor, "fleet.frontend.code.rename.RenameInfoPostlineEntity/editor", RTSchemaConstructor(false, true, false, false, false, true, false, false))
    RTdeclareAttribute_fnNvajE(this, RenameInfoPostlineEntity::postlineId, "fleet.frontend.code.rename.RenameInfoPostlineEntity/postlineId", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, RenameInfoPostlineEntity::session, "fleet.frontend.code.rename.RenameInfoPostlineEntity/session", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // The `!!` relies on the declarations above having made all three attributes findable. The
    // arguments are passed in the constructor's order: editor, postlineId, session.
    return RenameInfoPostlineEntityGeneratedSchema(RTfindAttribute(this, RenameInfoPostlineEntity::editor)!!.toLong(), RTfindAttribute(this, RenameInfoPostlineEntity::postlineId)!!.toLong(), RTfindAttribute(this, RenameInfoPostlineEntity::session)!!.toLong())
  }
}
