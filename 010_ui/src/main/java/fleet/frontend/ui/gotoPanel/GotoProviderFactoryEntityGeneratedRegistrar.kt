/*
 * Registers the schema of provider factory entities. It names their supertypes, adds the two
 * properties to attributes that already exist, declares both attributes, and returns a
 * GotoProviderFactoryEntityGeneratedSchema built from their ids.
 */
package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object GotoProviderFactoryEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, GotoProviderFactoryEntity::class)
    RTfindAttribute(this, GotoProviderFactoryEntity::factoryId)?.let {
      RTaddPropertyToAttribute(this, it, GotoProviderFactoryEntity::factoryId)
    }
    RTfindAttribute(this, GotoProviderFactoryEntity::factory)?.let {
      RTaddPropertyToAttribute(this, it, GotoProviderFactoryEntity::factory)
    }
    // factoryId is declared unique and indexed as a scalar, matching @Unique on the property,
    // which is what a lookup of a factory by its ID relies on; factory carries neither flag.
    RTdeclareAttribute(this, GotoProviderFactoryEntity::factoryId, "fleet.frontend.ui.gotoPanel.GotoProviderFactoryEntity/factoryId", RTSchemaConstructor(indexedScalar = true, indexedReference = false, isComponent = false, cardOne = false, unique = true, unmovable = false, isTx = true, isHistoryUnique = false))
    RTdeclareAttribute(this, GotoProviderFactoryEntity::factory, "fleet.frontend.ui.gotoPanel.GotoProviderFactoryEntity/factory", RTSchemaConstructor(indexedScalar = false, indexedReference = false, isComponent = false, cardOne = false, unique = false, unmovable = false, isTx = true, isHistoryUnique = false))
    // The ids are passed in the order factoryId, then factory. Each !! throws if its attribute was
    // not declared.
    return GotoProviderFactoryEntityGeneratedSchema(RTfindAttribute(this, GotoProviderFactoryEntity::factoryId)!!.toLong(), RTfindAttribute(this, GotoProviderFactoryEntity::factory)!!.toLong())
  }
}
