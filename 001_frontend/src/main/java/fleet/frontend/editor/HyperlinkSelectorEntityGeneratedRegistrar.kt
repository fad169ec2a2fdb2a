/*
 * Registers the HyperlinkSelectorEntity schema with a SchemaBuilder. It records LegacyEntity and
 * HyperlinkSelectorEntity as superclasses and ties the selector property to an attribute. It then
 * declares that attribute under its qualified name and looks it up again. The id that lookup
 * returns goes into the HyperlinkSelectorEntityGeneratedSchema this registrar returns as the
 * factory.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object HyperlinkSelectorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, HyperlinkSelectorEntity::class)
    // link the property to an already registered attribute, if any
    val existingAttr = RTfindAttribute(this, HyperlinkSelectorEntity::selector)
    if (existingAttr != null) {
      RTaddPropertyToAttribute(this, existingAttr, HyperlinkSelectorEntity::selector)
    }
    RTdeclareAttribute(this, HyperlinkSelectorEntity::selector, "fleet.frontend.editor.HyperlinkSelectorEntity/selector", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The non-null assertion depends on the declaration just above having registered selector; a
    // null lookup would throw here. The id is widened with toLong to fill the schema's Long field.
    return HyperlinkSelectorEntityGeneratedSchema(
      selectorAttr = RTfindAttribute(this, HyperlinkSelectorEntity::selector)!!.toLong()
    )
  }
}
