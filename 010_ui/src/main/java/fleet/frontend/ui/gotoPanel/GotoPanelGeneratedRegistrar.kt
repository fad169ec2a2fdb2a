/*
 * Registers the goto panel's entity schema and returns the factory that makes its entities. It
 * first names the panel's supertypes, then adds each panel property to an attribute that already
 * exists, declares the panel's own three attributes, and finally looks every attribute up again to
 * build GotoPanelGeneratedSchema, whose ids GotoPanelGeneratedImpl reads and writes through. The
 * final lookups must run after the declarations, because the schema needs an id for all nine
 * properties.
 */
package fleet.frontend.ui.gotoPanel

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

object GotoPanelGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(LayoutEntity::class)
    RTsuperclass(DialogEntity::class)
    RTsuperclass(GotoPanel::class)
    // Where an attribute is found, the panel's property is added to it; when the lookup yields
    // null, nothing is added.
    RTfindAttribute(GotoPanel::actionContext)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::actionContext)
    }
    RTfindAttribute(GotoPanel::scopes)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::scopes)
    }
    RTfindAttribute(GotoPanel::currentQuery)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::currentQuery)
    }
    // closeOn, defaultAction and focusPolicy are looked up under DialogEntity's properties.
    // parent, focusCounter and useCounter are looked up under LayoutEntity's. The panel's
    // properties are added to attributes that those types own and are not declared again below.
    RTfindAttribute(DialogEntity::closeOn)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::closeOn)
    }
    RTfindAttribute(DialogEntity::defaultAction)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::defaultAction)
    }
    RTfindAttribute(DialogEntity::focusPolicy)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::focusPolicy)
    }
    RTfindAttribute(LayoutEntity::parent)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::parent)
    }
    RTfindAttribute(LayoutEntity::focusCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::focusCounter)
    }
    RTfindAttribute(LayoutEntity::useCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, GotoPanel::useCounter)
    }
    // Only the three panel-specific properties are declared, each under a name of the form
    // type/property. By position, the flags match the named ones in
    // GotoProviderFactoryEntityGeneratedRegistrar, so each of these sets only isTx.
    RTdeclareAttribute(GotoPanel::actionContext,
                       "fleet.frontend.ui.gotoPanel.GotoPanel/actionContext",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(GotoPanel::scopes,
                       "fleet.frontend.ui.gotoPanel.GotoPanel/scopes",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(GotoPanel::currentQuery,
                       "fleet.frontend.ui.gotoPanel.GotoPanel/currentQuery",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Each !! throws if its attribute is not found, so registration fails unless all nine
    // attributes exist by now. toLong widens each id to the Long that the schema stores.
    return GotoPanelGeneratedSchema(
      actionContextAttr = RTfindAttribute(GotoPanel::actionContext)!!.toLong(),
      scopesAttr = RTfindAttribute(GotoPanel::scopes)!!.toLong(),
      currentQueryAttr = RTfindAttribute(GotoPanel::currentQuery)!!.toLong(),
      closeOnAttr = RTfindAttribute(DialogEntity::closeOn)!!.toLong(),
      defaultActionAttr = RTfindAttribute(DialogEntity::defaultAction)!!.toLong(),
      focusPolicyAttr = RTfindAttribute(DialogEntity::focusPolicy)!!.toLong(),
      parentAttr = RTfindAttribute(LayoutEntity::parent)!!.toLong(),
      focusCounterAttr = RTfindAttribute(LayoutEntity::focusCounter)!!.toLong(),
      useCounterAttr = RTfindAttribute(LayoutEntity::useCounter)!!.toLong(),
    )
  }
}
