/*
 * Registers the popup entity's schema with rhizomedb. It names the entity's supertypes, binds the
 * popup's own properties to the attributes its supertypes already declared, declares the one
 * attribute it adds, and returns a factory that holds every attribute id. The steps must run in
 * this order: the inherited attributes must exist before they are bound, and the final lookups
 * need the declaration above them.
 */
package fleet.frontend.survey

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

object NPSSurveyPopupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(LayoutEntity::class)
    RTsuperclass(DialogEntity::class)
    RTsuperclass(NPSSurveyPopupEntity::class)
    // Before the declaration below runs, the callback attribute may not exist yet, and the
    // null-safe call then skips the binding instead of failing.
    RTfindAttribute(NPSSurveyPopupEntity::callback)?.let { attid ->
      RTaddPropertyToAttribute(attid, NPSSurveyPopupEntity::callback)
    }
    // Binds the popup's override of an inherited property to the attribute of the type that
    // declares it, so both properties reach one stored value.
    RTfindAttribute(DialogEntity::defaultAction)?.let { attid ->
      RTaddPropertyToAttribute(attid, NPSSurveyPopupEntity::defaultAction)
    }
    RTfindAttribute(DialogEntity::closeOn)?.let { attid ->
      RTaddPropertyToAttribute(attid, NPSSurveyPopupEntity::closeOn)
    }
    RTfindAttribute(DialogEntity::focusPolicy)?.let { attid ->
      RTaddPropertyToAttribute(attid, NPSSurveyPopupEntity::focusPolicy)
    }
    RTfindAttribute(LayoutEntity::parent)?.let { attid ->
      RTaddPropertyToAttribute(attid, NPSSurveyPopupEntity::parent)
    }
    RTfindAttribute(LayoutEntity::focusCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, NPSSurveyPopupEntity::focusCounter)
    }
    RTfindAttribute(LayoutEntity::useCounter)?.let { attid ->
      RTaddPropertyToAttribute(attid, NPSSurveyPopupEntity::useCounter)
    }
    RTdeclareAttribute(NPSSurveyPopupEntity::callback,
                       "fleet.frontend.survey.NPSSurveyPopupEntity/callback",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Each !! throws NullPointerException if an attribute still cannot be found, so a missing
    // inherited attribute stops registration here.
    return NPSSurveyPopupEntityGeneratedSchema(
      focusCounterAttr = RTfindAttribute(LayoutEntity::focusCounter)!!.toLong(),
      parentAttr = RTfindAttribute(LayoutEntity::parent)!!.toLong(),
      useCounterAttr = RTfindAttribute(LayoutEntity::useCounter)!!.toLong(),
      closeOnAttr = RTfindAttribute(DialogEntity::closeOn)!!.toLong(),
      defaultActionAttr = RTfindAttribute(DialogEntity::defaultAction)!!.toLong(),
      focusPolicyAttr = RTfindAttribute(DialogEntity::focusPolicy)!!.toLong(),
      callbackAttr = RTfindAttribute(NPSSurveyPopupEntity::callback)!!.toLong(),
    )
  }
}
