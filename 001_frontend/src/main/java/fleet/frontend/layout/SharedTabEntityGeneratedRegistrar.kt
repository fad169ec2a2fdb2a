/*
 * Registers SharedTabEntity's schema. It names the supertypes, attaches any already known
 * attribute to each of the five properties, and declares the five attributes under their qualified
 * names. It returns a SharedTabEntityGeneratedSchema holding their ids as the entity factory.
 * EditorSharedLayoutEntityGeneratedRegistrar only looks these attributes up, so this registration
 * has to come first.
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

/** GENERATED */
object SharedTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SharedTabEntity::class)
    // These lookups run before the declarations below, so ?.let skips any attribute that is not
    // known yet.
    RTfindAttribute(SharedTabEntity::user)?.let { RTaddPropertyToAttribute(it, SharedTabEntity::user) }
    RTfindAttribute(SharedTabEntity::sharedTabUid)?.let { RTaddPropertyToAttribute(it, SharedTabEntity::sharedTabUid) }
    RTfindAttribute(SharedTabEntity::focused)?.let { RTaddPropertyToAttribute(it, SharedTabEntity::focused) }
    RTfindAttribute(SharedTabEntity::visible)?.let { RTaddPropertyToAttribute(it, SharedTabEntity::visible) }
    RTfindAttribute(SharedTabEntity::previewTab)?.let { RTaddPropertyToAttribute(it, SharedTabEntity::previewTab) }
    // Each name is the interface's qualified name plus the property, so renaming the property or
    // moving the interface changes the name the attribute is declared under. The user flags match
    // those of editorEntity and document; sharedTabUid differs from user only in the sixth flag.
    RTdeclareAttribute(SharedTabEntity::user, "fleet.frontend.layout.SharedTabEntity/user", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(SharedTabEntity::sharedTabUid, "fleet.frontend.layout.SharedTabEntity/sharedTabUid", RTSchemaConstructor(false, true, false, false, false, false, true, false))
    RTdeclareAttribute(SharedTabEntity::focused, "fleet.frontend.layout.SharedTabEntity/focused", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(SharedTabEntity::visible, "fleet.frontend.layout.SharedTabEntity/visible", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(SharedTabEntity::previewTab, "fleet.frontend.layout.SharedTabEntity/previewTab", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Ids are passed by position, in the constructor's order. A !! throws if a declaration above
    // did not make its attribute findable.
    return SharedTabEntityGeneratedSchema(
      RTfindAttribute(SharedTabEntity::user)!!.toLong(),
      RTfindAttribute(SharedTabEntity::sharedTabUid)!!.toLong(),
      RTfindAttribute(SharedTabEntity::focused)!!.toLong(),
      RTfindAttribute(SharedTabEntity::visible)!!.toLong(),
      RTfindAttribute(SharedTabEntity::previewTab)!!.toLong(),
    )
  }
}
