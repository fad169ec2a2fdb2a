/*
 * Registers UnresolvedSymbolDialogEntity with the entity database. It names its supertypes, which
 * here are layout and dialog types rather than editor popups, and binds the six properties
 * inherited from LayoutEntity and DialogEntity to their existing attributes. It declares label and
 * uri as this type's own. The returned schema holds all eight ids and builds
 * UnresolvedSymbolDialogEntityGeneratedImpl objects. Any inherited attribute the builder does not
 * yet know makes registration throw.
 */
package fleet.frontend.code.documentation

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.frontend.layout.ActionOwnerEntity
import fleet.frontend.layout.DialogEntity
import fleet.frontend.layout.LayoutEntity

internal object UnresolvedSymbolDialogEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // RetractableEntity and LayoutEntity appear in this chain but in neither documentation
    // registrar.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, RetractableEntity::class)
    RTsuperclass(this, LayoutEntity::class)
    RTsuperclass(this, DialogEntity::class)
    RTsuperclass(this, UnresolvedSymbolDialogEntity::class)
    // Inherited properties are bound only when found; if one is not, the !! lookup for it in the
    // returned schema throws.
    RTfindAttribute(this, LayoutEntity::focusCounter)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::focusCounter) }
    RTfindAttribute(this, LayoutEntity::parent)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::parent) }
    RTfindAttribute(this, LayoutEntity::useCounter)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::useCounter) }
    RTfindAttribute(this, DialogEntity::closeOn)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::closeOn) }
    RTfindAttribute(this, DialogEntity::defaultAction)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::defaultAction) }
    RTfindAttribute(this, DialogEntity::focusPolicy)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::focusPolicy) }
    // label and uri are looked up before their declarations below, so these bindings run only on a
    // builder that already has the attributes.
    RTfindAttribute(this, UnresolvedSymbolDialogEntity::label)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::label) }
    RTfindAttribute(this, UnresolvedSymbolDialogEntity::uri)?.let { attr -> RTaddPropertyToAttribute(this, attr, UnresolvedSymbolDialogEntity::uri) }
    // Both are declared under the property's qualified name with the same flag set as intervals in
    // the tooltip registrar.
    RTdeclareAttribute(this, UnresolvedSymbolDialogEntity::label, "fleet.frontend.code.documentation.UnresolvedSymbolDialogEntity/label", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, UnresolvedSymbolDialogEntity::uri, "fleet.frontend.code.documentation.UnresolvedSymbolDialogEntity/uri", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // All lookups follow the declarations, so labelAttr and uriAttr are found; because the
    // arguments are named, their order need not match the bindings above.
    return UnresolvedSymbolDialogEntityGeneratedSchema(
      focusCounterAttr = RTfindAttribute(this, LayoutEntity::focusCounter)!!.toLong(),
      parentAttr = RTfindAttribute(this, LayoutEntity::parent)!!.toLong(),
      useCounterAttr = RTfindAttribute(this, LayoutEntity::useCounter)!!.toLong(),
      closeOnAttr = RTfindAttribute(this, DialogEntity::closeOn)!!.toLong(),
      defaultActionAttr = RTfindAttribute(this, DialogEntity::defaultAction)!!.toLong(),
      focusPolicyAttr = RTfindAttribute(this, DialogEntity::focusPolicy)!!.toLong(),
      labelAttr = RTfindAttribute(this, UnresolvedSymbolDialogEntity::label)!!.toLong(),
      uriAttr = RTfindAttribute(this, UnresolvedSymbolDialogEntity::uri)!!.toLong(),
    )
  }
}
