/*
 * Registers the schema of EditorSharedLayoutEntity and returns the factory that makes its
 * entities. It names the supertypes and attaches the inherited SharedTabEntity attributes and the
 * two editor attributes to this type's properties. It then declares the two editor attributes and
 * packs every attribute id into an EditorSharedLayoutEntityGeneratedSchema.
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
object EditorSharedLayoutEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SharedTabEntity::class)
    RTsuperclass(EditorSharedLayoutEntity::class)
    // The SharedTabEntity attributes are only looked up here and never declared.
    // SharedTabEntityGeneratedRegistrar declares them, so it must run first, or the !! lookups in
    // the return below throw.
    RTfindAttribute(SharedTabEntity::user)?.let { RTaddPropertyToAttribute(it, EditorSharedLayoutEntity::user) }
    RTfindAttribute(SharedTabEntity::sharedTabUid)?.let { RTaddPropertyToAttribute(it, EditorSharedLayoutEntity::sharedTabUid) }
    RTfindAttribute(SharedTabEntity::focused)?.let { RTaddPropertyToAttribute(it, EditorSharedLayoutEntity::focused) }
    RTfindAttribute(SharedTabEntity::visible)?.let { RTaddPropertyToAttribute(it, EditorSharedLayoutEntity::visible) }
    RTfindAttribute(SharedTabEntity::previewTab)?.let { RTaddPropertyToAttribute(it, EditorSharedLayoutEntity::previewTab) }
    // These lookups come before the declarations below, so on a first registration they can find
    // nothing, and ?.let then skips them.
    RTfindAttribute(EditorSharedLayoutEntity::editorEntity)?.let { RTaddPropertyToAttribute(it, EditorSharedLayoutEntity::editorEntity) }
    RTfindAttribute(EditorSharedLayoutEntity::document)?.let { RTaddPropertyToAttribute(it, EditorSharedLayoutEntity::document) }
    RTdeclareAttribute(EditorSharedLayoutEntity::editorEntity, "fleet.frontend.layout.EditorSharedLayoutEntity/editorEntity", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(EditorSharedLayoutEntity::document, "fleet.frontend.layout.EditorSharedLayoutEntity/document", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // The ids go in by position, in the schema constructor's order. All of them are Long, so
    // swapping two lines would compile and mix up attributes.
    return EditorSharedLayoutEntityGeneratedSchema(
      RTfindAttribute(SharedTabEntity::user)!!.toLong(),
      RTfindAttribute(SharedTabEntity::sharedTabUid)!!.toLong(),
      RTfindAttribute(SharedTabEntity::focused)!!.toLong(),
      RTfindAttribute(SharedTabEntity::visible)!!.toLong(),
      RTfindAttribute(SharedTabEntity::previewTab)!!.toLong(),
      RTfindAttribute(EditorSharedLayoutEntity::editorEntity)!!.toLong(),
      RTfindAttribute(EditorSharedLayoutEntity::document)!!.toLong(),
    )
  }
}
