/*
 * Registers the NavigationHistoryEntryEntity schema with a SchemaBuilder. It records two
 * superclasses and attaches each of three properties to its attribute if that attribute already
 * exists. It then declares the three attributes under qualified name strings, looks up their ids
 * and builds the entity factory from them.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object NavigationHistoryEntryEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, NavigationHistoryEntryEntity::class)
    // The find-then-attach steps run before the declarations below, so a property is attached here
    // only when its attribute already exists in the builder; a null result skips the attach.
    var location = RTfindAttribute(this, NavigationHistoryEntryEntity::location)
    if (location != null) {
      RTaddPropertyToAttribute(this, location, NavigationHistoryEntryEntity::location)
    }
    var persistentLocation = RTfindAttribute(this, NavigationHistoryEntryEntity::persistentLocation)
    if (persistentLocation != null) {
      RTaddPropertyToAttribute(this, persistentLocation, NavigationHistoryEntryEntity::persistentLocation)
    }
    var viewEntity = RTfindAttribute(this, NavigationHistoryEntryEntity::viewEntity)
    if (viewEntity != null) {
      RTaddPropertyToAttribute(this, viewEntity, NavigationHistoryEntryEntity::viewEntity)
    }
    // The three declarations differ only in property, name string and flags: location sets the
    // seventh flag, viewEntity the second, persistentLocation none.
    RTdeclareAttribute_fnNvajE(this, NavigationHistoryEntryEntity::location, "fleet.frontend.navigation.NavigationHistoryEntryEntity/location", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, NavigationHistoryEntryEntity::persistentLocation, "fleet.frontend.navigation.NavigationHistoryEntryEntity/persistentLocation", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, NavigationHistoryEntryEntity::viewEntity, "fleet.frontend.navigation.NavigationHistoryEntryEntity/viewEntity", RTSchemaConstructor(false, true, false, false, false, false, false, false))
    // Each lookup runs after its declaration, and the !! throws a NullPointerException if one
    // still returns null; ids go in location, persistentLocation, viewEntity order to match the
    // constructor.
    return NavigationHistoryEntryEntityGeneratedSchema(RTfindAttribute(this, NavigationHistoryEntryEntity::location)!!.toLong(), RTfindAttribute(this, NavigationHistoryEntryEntity::persistentLocation)!!.toLong(), RTfindAttribute(this, NavigationHistoryEntryEntity::viewEntity)!!.toLong())
  }
}
