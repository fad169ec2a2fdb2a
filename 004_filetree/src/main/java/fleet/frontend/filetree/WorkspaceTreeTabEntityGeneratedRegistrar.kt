/*
 * Registers the rhizomedb schema for WorkspaceTreeTabEntity and returns the factory that builds
 * its entities. registerSchema first names LegacyEntity and WorkspaceTreeTabEntity as
 * superclasses. It then links renamingItem and targetEntry to any attribute already found for them
 * and declares both under qualified names. Last, it looks both attributes up again and stores
 * their ids as Long values in WorkspaceTreeTabEntityGeneratedSchema.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object WorkspaceTreeTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(WorkspaceTreeTabEntity::class)
    // A non-null result means the builder already knows an attribute for renamingItem, so the
    // property is added to that attribute.
    val declaredRenamingItemAttribute = RTfindAttribute(WorkspaceTreeTabEntity::renamingItem)
    if (declaredRenamingItemAttribute != null) {
      RTaddPropertyToAttribute(declaredRenamingItemAttribute, WorkspaceTreeTabEntity::renamingItem)
    }
    val declaredTargetEntryAttribute = RTfindAttribute(WorkspaceTreeTabEntity::targetEntry)
    if (declaredTargetEntryAttribute != null) {
      RTaddPropertyToAttribute(declaredTargetEntryAttribute, WorkspaceTreeTabEntity::targetEntry)
    }
    // All eight RTSchemaConstructor flags are false for renamingItem.
    RTdeclareAttribute(WorkspaceTreeTabEntity::renamingItem, "fleet.frontend.filetree.WorkspaceTreeTabEntity/renamingItem", RTSchemaConstructor(
      false,
      false,
      false,
      false,
      false,
      false,
      false,
      false
    ))
    // Differs from the renamingItem declaration only in the second flag, which is true here.
    RTdeclareAttribute(WorkspaceTreeTabEntity::targetEntry, "fleet.frontend.filetree.WorkspaceTreeTabEntity/targetEntry", RTSchemaConstructor(
      false,
      true,
      false,
      false,
      false,
      false,
      false,
      false
    ))
    // The !! relies on both attributes being declared just above. If a lookup still returned null,
    // a NullPointerException would end registration.
    return WorkspaceTreeTabEntityGeneratedSchema(
      renamingItemAttr = RTfindAttribute(WorkspaceTreeTabEntity::renamingItem)!!.toLong(),
      targetEntryAttr = RTfindAttribute(WorkspaceTreeTabEntity::targetEntry)!!.toLong()
    )
  }
}
