/*
 * Registers the ChooserPopupRendererEntity schema: it names the supertypes, attaches the kClass
 * and renderer properties to any attributes already found, declares both attributes under
 * qualified names, and returns a factory holding their ids, which every later property access
 * uses.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ChooserPopupRendererEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ChooserPopupRendererEntity::class)
    // Null means no attribute is known yet for this property, so attaching it is skipped.
    val kClassAttr: Long? = RTfindAttribute(this, ChooserPopupRendererEntity::kClass)
    if (kClassAttr != null) {
      RTaddPropertyToAttribute(this, kClassAttr, ChooserPopupRendererEntity::kClass)
    }
    val rendererAttr: Long? = RTfindAttribute(this, ChooserPopupRendererEntity::renderer)
    if (rendererAttr != null) {
      RTaddPropertyToAttribute(this, rendererAttr, ChooserPopupRendererEntity::renderer)
    }
    // The two declarations differ only in the fourth flag of RTSchemaConstructor.
    RTdeclareAttribute(this, ChooserPopupRendererEntity::kClass,
        "fleet.frontend.code.extract.ChooserPopupRendererEntity/kClass", RTSchemaConstructor(false,
        false, false, true, false, false, true, false))
    RTdeclareAttribute(this, ChooserPopupRendererEntity::renderer,
        "fleet.frontend.code.extract.ChooserPopupRendererEntity/renderer",
        RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The !! assumes both lookups succeed after the declarations above; a null here throws
    // NullPointerException.
    return ChooserPopupRendererEntityGeneratedSchema(RTfindAttribute(this,
        ChooserPopupRendererEntity::kClass)!!.toLong(), RTfindAttribute(this,
        ChooserPopupRendererEntity::renderer)!!.toLong())
  }
}
