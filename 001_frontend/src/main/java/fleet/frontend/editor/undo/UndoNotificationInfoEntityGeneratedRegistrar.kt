/*
 * Registers the database schema for an undo notification entity that extends a cross-file
 * notification entity. It first names the superclasses, then binds this entity's properties to any
 * attributes the schema builder already holds, then declares the two attributes this entity adds.
 * Finally it looks up all five attributes and packs their ids as longs into a schema object, which
 * serves as the factory for entity instances.
 */
package fleet.frontend.editor.undo

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object UndoNotificationInfoEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(
      CrossFileNotificationInfoEntity::class
    )
    RTsuperclass(
      UndoNotificationInfoEntity::class
    )
    // Already known attributes are bound to this entity's properties as well
    RTfindAttribute(
        UndoNotificationInfoEntity::isRedo
      )
      .also { attr ->
        if (attr != null)
          RTaddPropertyToAttribute(attr, UndoNotificationInfoEntity::isRedo)
      }
    RTfindAttribute(
        UndoNotificationInfoEntity::changeDescription
      )
      .also { attr ->
        if (attr != null)
          RTaddPropertyToAttribute(attr, UndoNotificationInfoEntity::changeDescription)
      }
    // globalUndoLogRef, stats and problems are looked up through the parent type's properties
    // because that type declares them; a null lookup result just skips the binding.
    RTfindAttribute(
        CrossFileNotificationInfoEntity::globalUndoLogRef
      )
      .also { attr ->
        if (attr != null)
          RTaddPropertyToAttribute(attr, UndoNotificationInfoEntity::globalUndoLogRef)
      }
    RTfindAttribute(
        CrossFileNotificationInfoEntity::stats
      )
      .also { attr ->
        if (attr != null) RTaddPropertyToAttribute(attr, UndoNotificationInfoEntity::stats)
      }
    RTfindAttribute(
        CrossFileNotificationInfoEntity::problems
      )
      .also { attr ->
        if (attr != null) RTaddPropertyToAttribute(attr, UndoNotificationInfoEntity::problems)
      }
    // Only changeDescription and isRedo are declared here, and their flag lists differ only in the
    // seventh position, which is set for isRedo.
    RTdeclareAttribute_fnNvajE(
      UndoNotificationInfoEntity::changeDescription,
      "fleet.frontend.editor.undo.UndoNotificationInfoEntity/changeDescription",
      RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
      ),
    )
    RTdeclareAttribute_fnNvajE(
      UndoNotificationInfoEntity::isRedo,
      "fleet.frontend.editor.undo.UndoNotificationInfoEntity/isRedo",
      RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        false,
      ),
    )
    // Each lookup is forced with !!, so all five attributes, including the three inherited ones,
    // must be registered before this point or a NullPointerException is thrown.
    return UndoNotificationInfoEntityGeneratedSchema(
      globalUndoLogRefAttr = RTfindAttribute(CrossFileNotificationInfoEntity::globalUndoLogRef)!!.toLong(),
      problemsAttr = RTfindAttribute(CrossFileNotificationInfoEntity::problems)!!.toLong(),
      statsAttr = RTfindAttribute(CrossFileNotificationInfoEntity::stats)!!.toLong(),
      changeDescriptionAttr = RTfindAttribute(UndoNotificationInfoEntity::changeDescription)!!.toLong(),
      isRedoAttr = RTfindAttribute(UndoNotificationInfoEntity::isRedo)!!.toLong(),
    )
  }
}
