/*
 * Registers the database schema of GoToContextActionEntity: its superclasses and its single
 * attribute, contextActionProvider. It then returns the factory that builds entity instances with
 * that attribute's id.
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

public object GoToContextActionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, GoToContextActionEntity::class)
    // An attribute already registered for this property only gets the property attached to it; the
    // declaration below runs in either case.
    RTfindAttribute(this, GoToContextActionEntity::contextActionProvider)?.let {
      RTaddPropertyToAttribute(this, it, GoToContextActionEntity::contextActionProvider)
    }
    // Declared as many-valued, unindexed and not unique, and marked isTx.
    RTdeclareAttribute(this, GoToContextActionEntity::contextActionProvider, "fleet.frontend.ui.gotoPanel.GoToContextActionEntity/contextActionProvider", RTSchemaConstructor(indexedScalar = false, indexedReference = false, isComponent = false, cardOne = false, unique = false, unmovable = false, isTx = true, isHistoryUnique = false))
    // The non-null assertion depends on the declaration just above having made the attribute
    // findable.
    return GoToContextActionEntityGeneratedSchema(RTfindAttribute(this, GoToContextActionEntity::contextActionProvider)!!.toLong())
  }
}
