/*
 * Registers the expired-version dialog type. It lists the type's supertypes, binds each of its six
 * properties to the attribute of the layout or dialog property it overrides, and builds the schema
 * from the ids of those attributes. It declares no attribute of its own, so all six must already
 * exist when the final lookups run.
 */
package fleet.frontend.license

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder

public object FleetVersionExpiredEntityGeneratedRegistrar : com.jetbrains.rhizomedb.impl.SchemaRegistrar {

    public override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(this,com.jetbrains.rhizomedb.LegacyEntity::class)
        RTsuperclass(this,fleet.frontend.layout.ActionOwnerEntity::class)
        RTsuperclass(this,com.jetbrains.rhizomedb.RetractableEntity::class)
        RTsuperclass(this,com.jetbrains.rhizomedb.LegacyEntity::class)
        RTsuperclass(this,fleet.frontend.layout.LayoutEntity::class)
        RTsuperclass(this,fleet.frontend.layout.DialogEntity::class)
        RTsuperclass(this,fleet.frontend.license.FleetVersionExpiredEntity::class)
        // Each lookup goes by the supertype's property, which owns the attribute; the overriding
        // property is then bound to that same attribute.
        RTfindAttribute(this, fleet.frontend.layout.DialogEntity::closeOn)?.let{RTaddPropertyToAttribute(this, it, fleet.frontend.license.FleetVersionExpiredEntity::closeOn)}
        RTfindAttribute(this, fleet.frontend.layout.DialogEntity::defaultAction)?.let{RTaddPropertyToAttribute(this, it, fleet.frontend.license.FleetVersionExpiredEntity::defaultAction)}
        RTfindAttribute(this, fleet.frontend.layout.LayoutEntity::focusCounter)?.let{RTaddPropertyToAttribute(this, it, fleet.frontend.license.FleetVersionExpiredEntity::focusCounter)}
        RTfindAttribute(this, fleet.frontend.layout.DialogEntity::focusPolicy)?.let{RTaddPropertyToAttribute(this, it, fleet.frontend.license.FleetVersionExpiredEntity::focusPolicy)}
        RTfindAttribute(this, fleet.frontend.layout.LayoutEntity::parent)?.let{RTaddPropertyToAttribute(this, it, fleet.frontend.license.FleetVersionExpiredEntity::parent)}
        RTfindAttribute(this, fleet.frontend.layout.LayoutEntity::useCounter)?.let{RTaddPropertyToAttribute(this, it, fleet.frontend.license.FleetVersionExpiredEntity::useCounter)}
        // The arguments are positional and must follow the schema constructor's order:
        // focusCounter, parent, useCounter, closeOn, defaultAction, focusPolicy. Swapping two
        // would make one property read another's attribute. Each !! throws if its attribute is
        // missing.
        return fleet.frontend.license.FleetVersionExpiredEntityGeneratedSchema(
            RTfindAttribute(this, fleet.frontend.layout.LayoutEntity::focusCounter)!!.toLong(),
            RTfindAttribute(this, fleet.frontend.layout.LayoutEntity::parent)!!.toLong(),
            RTfindAttribute(this, fleet.frontend.layout.LayoutEntity::useCounter)!!.toLong(),
            RTfindAttribute(this, fleet.frontend.layout.DialogEntity::closeOn)!!.toLong(),
            RTfindAttribute(this, fleet.frontend.layout.DialogEntity::defaultAction)!!.toLong(),
            RTfindAttribute(this, fleet.frontend.layout.DialogEntity::focusPolicy)!!.toLong(),
        )
    }
}
