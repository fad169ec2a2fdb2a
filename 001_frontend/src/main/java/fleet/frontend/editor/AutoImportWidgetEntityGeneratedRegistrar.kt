/*
 * Registers the schema for AutoImportWidgetEntity, with LegacyEntity and itself as supertypes. It
 * attaches the widget property to an existing attribute if the builder already has one, then
 * declares the attribute. It returns a factory built from the resolved attribute id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object AutoImportWidgetEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, AutoImportWidgetEntity::class)
    RTfindAttribute(this, AutoImportWidgetEntity::widget)?.let { attrId ->
      RTaddPropertyToAttribute(this, attrId, AutoImportWidgetEntity::widget)
    }
    RTdeclareAttribute_fnNvajE(this, AutoImportWidgetEntity::widget, "fleet.frontend.editor.AutoImportWidgetEntity/widget", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The !! depends on the declaration just above, which ensures that the lookup finds the widget
    // attribute.
    return AutoImportWidgetEntityGeneratedSchema(
      RTfindAttribute(this, AutoImportWidgetEntity::widget)!!.toLong()
    )
  }
}
