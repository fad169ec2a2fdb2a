/*
 * Registers the database schema of SmartModeActionUnavailableDialog and returns the factory that
 * builds its entities. It first names the supertypes, then binds this type's properties to
 * attributes already found, then declares this type's own two attributes. Last, it resolves all
 * eight attribute ids into a SmartModeActionUnavailableDialogGeneratedSchema. That schema's create
 * makes SmartModeActionUnavailableDialogGeneratedImpl objects, which read and write through those
 * ids.
 */
package fleet.frontend.smartMode

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.frontend.layout.ActionOwnerEntity
import fleet.frontend.layout.DialogEntity
import fleet.frontend.layout.LayoutEntity

object SmartModeActionUnavailableDialogGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Names the entity types this one extends, ending with SmartModeActionUnavailableDialog
    // itself. The inherited attributes bound below belong to DialogEntity and LayoutEntity among
    // these.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(LayoutEntity::class)
    RTsuperclass(DialogEntity::class)
    RTsuperclass(SmartModeActionUnavailableDialog::class)
    // Where RTfindAttribute gives null, the property is left unbound here. Inherited attributes
    // are looked up through the supertype's property and then bound to this type's property of the
    // same name.
    RTfindAttribute(SmartModeActionUnavailableDialog::message)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::message)
    }
    RTfindAttribute(SmartModeActionUnavailableDialog::suggestEnablingSmartMode)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::suggestEnablingSmartMode)
    }
    RTfindAttribute(DialogEntity::defaultAction)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::defaultAction)
    }
    RTfindAttribute(DialogEntity::closeOn)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::closeOn)
    }
    RTfindAttribute(DialogEntity::focusPolicy)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::focusPolicy)
    }
    RTfindAttribute(LayoutEntity::parent)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::parent)
    }
    RTfindAttribute(LayoutEntity::focusCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::focusCounter)
    }
    RTfindAttribute(LayoutEntity::useCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, SmartModeActionUnavailableDialog::useCounter)
    }
    // Declares this type's own attributes under their package-qualified names. Both are declared
    // with the same RTSchemaConstructor flags.
    RTdeclareAttribute(SmartModeActionUnavailableDialog::message,
                       "fleet.frontend.smartMode.SmartModeActionUnavailableDialog/message",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(SmartModeActionUnavailableDialog::suggestEnablingSmartMode,
                       "fleet.frontend.smartMode.SmartModeActionUnavailableDialog/suggestEnablingSmartMode",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // All ids are looked up again after the declarations, so message and suggestEnablingSmartMode
    // resolve here even if the lookups above gave null. The !! makes registration throw if any of
    // the eight is still missing, and each id is converted to Long for the schema.
    return SmartModeActionUnavailableDialogGeneratedSchema(
      focusCounterAttr = RTfindAttribute(LayoutEntity::focusCounter)!!.toLong(),
      parentAttr = RTfindAttribute(LayoutEntity::parent)!!.toLong(),
      useCounterAttr = RTfindAttribute(LayoutEntity::useCounter)!!.toLong(),
      closeOnAttr = RTfindAttribute(DialogEntity::closeOn)!!.toLong(),
      defaultActionAttr = RTfindAttribute(DialogEntity::defaultAction)!!.toLong(),
      focusPolicyAttr = RTfindAttribute(DialogEntity::focusPolicy)!!.toLong(),
      messageAttr = RTfindAttribute(SmartModeActionUnavailableDialog::message)!!.toLong(),
      suggestEnablingSmartModeAttr = RTfindAttribute(SmartModeActionUnavailableDialog::suggestEnablingSmartMode)!!.toLong(),
    )
  }
}
