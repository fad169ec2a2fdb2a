/*
 * Builds the database schema for RenameNewSessionEntity when a SchemaBuilder calls registerSchema.
 * It first records the entity's supertypes. It then binds each Kotlin property to an attribute the
 * builder already knows and declares eleven attributes under fully qualified string names. Finally
 * it reads every attribute id back to construct RenameNewSessionEntityGeneratedSchema, which is
 * returned as the EntityFactory. All work goes through the receiver builder, so each step sees
 * whatever the earlier calls left in it.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.kernel.DurableEntity
import fleet.kernel.SharedEntity

object RenameNewSessionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Registers LegacyEntity, DurableEntity, SharedEntity and the entity class itself as
    // supertypes on this builder before any attribute lookup below runs.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DurableEntity::class)
    RTsuperclass(this, SharedEntity::class)
    RTsuperclass(this, RenameNewSessionEntity::class)
    // Every property follows the same pattern. RTfindAttribute looks up an attribute for the
    // property reference, and only a non-null result is bound to that property with
    // RTaddPropertyToAttribute. A null result is skipped silently, so an attribute the builder
    // does not yet know at this point stays unbound here.
    val initiator = RTfindAttribute(this, RenameNewSessionEntity::initiator)
    if (initiator != null) {
      RTaddPropertyToAttribute(this, initiator, RenameNewSessionEntity::initiator)
    }
    val mainFoldId = RTfindAttribute(this, RenameNewSessionEntity::mainFoldId)
    if (mainFoldId != null) {
      RTaddPropertyToAttribute(this, mainFoldId, RenameNewSessionEntity::mainFoldId)
    }
    val state = RTfindAttribute(this, RenameNewSessionEntity::state)
    if (state != null) {
      RTaddPropertyToAttribute(this, state, RenameNewSessionEntity::state)
    }
    val verdict = RTfindAttribute(this, RenameNewSessionEntity::verdict)
    if (verdict != null) {
      RTaddPropertyToAttribute(this, verdict, RenameNewSessionEntity::verdict)
    }
    val initialEditor = RTfindAttribute(this, RenameNewSessionEntity::initialEditor)
    if (initialEditor != null) {
      RTaddPropertyToAttribute(this, initialEditor, RenameNewSessionEntity::initialEditor)
    }
    val initialLeafText = RTfindAttribute(this, RenameNewSessionEntity::initialLeafText)
    if (initialLeafText != null) {
      RTaddPropertyToAttribute(this, initialLeafText, RenameNewSessionEntity::initialLeafText)
    }
    val invokeOnUsages = RTfindAttribute(this, RenameNewSessionEntity::invokeOnUsages)
    if (invokeOnUsages != null) {
      RTaddPropertyToAttribute(this, invokeOnUsages, RenameNewSessionEntity::invokeOnUsages)
    }
    val autoRenameOnTypingMode = RTfindAttribute(this, RenameNewSessionEntity::autoRenameOnTypingMode)
    if (autoRenameOnTypingMode != null) {
      RTaddPropertyToAttribute(this, autoRenameOnTypingMode, RenameNewSessionEntity::autoRenameOnTypingMode)
    }
    val allowTargetSelection = RTfindAttribute(this, RenameNewSessionEntity::allowTargetSelection)
    if (allowTargetSelection != null) {
      RTaddPropertyToAttribute(this, allowTargetSelection, RenameNewSessionEntity::allowTargetSelection)
    }
    val isDependentRename = RTfindAttribute(this, RenameNewSessionEntity::isDependentRename)
    if (isDependentRename != null) {
      RTaddPropertyToAttribute(this, isDependentRename, RenameNewSessionEntity::isDependentRename)
    }
    val leafRangeMarker = RTfindAttribute(this, RenameNewSessionEntity::leafRangeMarker)
    if (leafRangeMarker != null) {
      RTaddPropertyToAttribute(this, leafRangeMarker, RenameNewSessionEntity::leafRangeMarker)
    }
    // Unlike the others, uid is looked up through DurableEntity::uid but bound to
    // RenameNewSessionEntity::uid. It gets no RTdeclareAttribute call in this method, so its id
    // must already be findable through the supertype for the final constructor call to succeed.
    val uid = RTfindAttribute(this, DurableEntity::uid)
    if (uid != null) {
      RTaddPropertyToAttribute(this, uid, RenameNewSessionEntity::uid)
    }
    // Declares the eleven entity-specific attributes. Each is keyed by the owning class's
    // qualified name, a slash and the property name, for example
    // fleet.frontend.code.rename.RenameNewSessionEntity/state. Renaming a property without editing
    // this literal keeps the old key. Each RTSchemaConstructor takes eight positional booleans.
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::allowTargetSelection, "fleet.frontend.code.rename.RenameNewSessionEntity/allowTargetSelection", RTSchemaConstructor(false,false,false,false,false,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::autoRenameOnTypingMode, "fleet.frontend.code.rename.RenameNewSessionEntity/autoRenameOnTypingMode", RTSchemaConstructor(false,false,false,false,false,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::initialEditor, "fleet.frontend.code.rename.RenameNewSessionEntity/initialEditor", RTSchemaConstructor(false,true,false,false,false,true,false,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::initialLeafText, "fleet.frontend.code.rename.RenameNewSessionEntity/initialLeafText", RTSchemaConstructor(false,false,false,false,false,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::initiator, "fleet.frontend.code.rename.RenameNewSessionEntity/initiator", RTSchemaConstructor(false,true,false,false,false,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::invokeOnUsages, "fleet.frontend.code.rename.RenameNewSessionEntity/invokeOnUsages", RTSchemaConstructor(false,false,false,false,false,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::isDependentRename, "fleet.frontend.code.rename.RenameNewSessionEntity/isDependentRename", RTSchemaConstructor(false,false,false,false,false,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::leafRangeMarker, "fleet.frontend.code.rename.RenameNewSessionEntity/leafRangeMarker", RTSchemaConstructor(false,true,false,false,true,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::mainFoldId, "fleet.frontend.code.rename.RenameNewSessionEntity/mainFoldId", RTSchemaConstructor(false,false,false,false,false,false,true,false))
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::state, "fleet.frontend.code.rename.RenameNewSessionEntity/state", RTSchemaConstructor(false,false,false,false,false,false,true,false))
    // verdict is the only declaration here whose eight RTSchemaConstructor flags are all false.
    // Every other declaration sets at least one flag, and most set only the seventh.
    RTdeclareAttribute_fnNvajE(this, RenameNewSessionEntity::verdict, "fleet.frontend.code.rename.RenameNewSessionEntity/verdict", RTSchemaConstructor(false,false,false,false,false,false,false,false))
    // Each RTfindAttribute is repeated after the declarations and forced with !!, so any attribute
    // still missing throws NullPointerException instead of producing a partial schema. The Long
    // ids are passed by position, uid first and then the rest alphabetically, to match
    // RenameNewSessionEntityGeneratedSchema's parameter order. Since every parameter is Long, a
    // reordering here would still compile but attach ids to the wrong fields.
    return RenameNewSessionEntityGeneratedSchema(RTfindAttribute(this, DurableEntity::uid)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::allowTargetSelection)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::autoRenameOnTypingMode)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::initialEditor)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::initialLeafText)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::initiator)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::invokeOnUsages)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::isDependentRename)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::leafRangeMarker)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::mainFoldId)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::state)!!.toLong(), RTfindAttribute(this, RenameNewSessionEntity::verdict)!!.toLong())
  }
}
