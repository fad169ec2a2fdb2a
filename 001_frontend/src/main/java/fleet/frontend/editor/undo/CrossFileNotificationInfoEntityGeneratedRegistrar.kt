/*
 * Registers the entity's schema with the database. It records the supertypes and links each
 * interface property to an attribute that is already known. It then declares three attributes
 * under qualified string names and returns a schema object that holds their resolved ids. That
 * object later serves as the factory for entity instances.
 */
package fleet.frontend.editor.undo

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object CrossFileNotificationInfoEntityGeneratedRegistrar: SchemaRegistrar {
  /**
   * Runs with a SchemaBuilder receiver, so every RT call acts on the schema being built. The final
   * lookups depend on the declarations made earlier in this method.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {

    RTsuperclass(LegacyEntity::class)
    RTsuperclass(CrossFileNotificationInfoEntity::class)

    // A property is attached only when RTfindAttribute already returns an attribute; a null result
    // just skips that step.
    val globalUndoLogRefAttr = RTfindAttribute(CrossFileNotificationInfoEntity::globalUndoLogRef)
    if (globalUndoLogRefAttr != null)
      RTaddPropertyToAttribute(globalUndoLogRefAttr, CrossFileNotificationInfoEntity::globalUndoLogRef)
    val statsAttr = RTfindAttribute(CrossFileNotificationInfoEntity::stats)
    if (statsAttr != null)
      RTaddPropertyToAttribute(statsAttr, CrossFileNotificationInfoEntity::stats)
    val problemsAttr = RTfindAttribute(CrossFileNotificationInfoEntity::problems)
    if (problemsAttr != null)
      RTaddPropertyToAttribute(problemsAttr, CrossFileNotificationInfoEntity::problems)

    // All three attributes use the same flags: not an id, reference, unique, secondary id or
    // parent reference, not exposed, indexed, and without time travel. Each name is the
    // interface's qualified name, a slash, then the property name.
    RTdeclareAttribute(CrossFileNotificationInfoEntity::globalUndoLogRef,
                       "fleet.frontend.editor.undo.CrossFileNotificationInfoEntity/globalUndoLogRef",
                       RTSchemaConstructor(isId = false,
                                           isExposed = false,
                                           isRef = false,
                                           isUnique = false,
                                           isSecondaryId = false,
                                           isParentReference = false,
                                           isIndexed = true,
                                           isTimeTravel = false))
    RTdeclareAttribute(CrossFileNotificationInfoEntity::problems,
                       "fleet.frontend.editor.undo.CrossFileNotificationInfoEntity/problems",
                       RTSchemaConstructor(isId = false,
                                           isExposed = false,
                                           isRef = false,
                                           isUnique = false,
                                           isSecondaryId = false,
                                           isParentReference = false,
                                           isIndexed = true,
                                           isTimeTravel = false))
    RTdeclareAttribute(CrossFileNotificationInfoEntity::stats,
                       "fleet.frontend.editor.undo.CrossFileNotificationInfoEntity/stats",
                       RTSchemaConstructor(isId = false,
                                           isExposed = false,
                                           isRef = false,
                                           isUnique = false,
                                           isSecondaryId = false,
                                           isParentReference = false,
                                           isIndexed = true,
                                           isTimeTravel = false))
    // The !! expects each attribute to be found once declared. The ids are passed in constructor
    // order: globalUndoLogRef, problems, stats.
    return CrossFileNotificationInfoEntityGeneratedSchema(RTfindAttribute(CrossFileNotificationInfoEntity::globalUndoLogRef)!!.toLong(),
                                                          RTfindAttribute(CrossFileNotificationInfoEntity::problems)!!.toLong(),
                                                          RTfindAttribute(CrossFileNotificationInfoEntity::stats)!!.toLong())
  }
}
