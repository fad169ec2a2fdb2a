/*
 * Builds the schema for the gutter widget renderer entity. It declares both supertypes and first
 * binds each property to an attribute that may already exist. It then declares both attributes
 * under fully qualified names and returns a factory holding their resolved ids.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass

object GutterWidgetRendererEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are registered before any attribute work, in the order LegacyEntity, then the
    // entity interface.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, GutterWidgetRendererEntity::class)

    // Attach the properties to attributes that are already known
    RTfindAttribute(this, GutterWidgetRendererEntity::kClass)?.also { attr ->
      RTaddPropertyToAttribute(this, attr, GutterWidgetRendererEntity::kClass) }

    // The same lookup is done for renderer; when no attribute exists yet, ?.also skips the
    // binding.
    RTfindAttribute(this, GutterWidgetRendererEntity::renderer)?.also { attr ->
      RTaddPropertyToAttribute(this, attr, GutterWidgetRendererEntity::renderer) }

    // The kClass and renderer declarations differ only in the fourth RTSchemaConstructor flag.
    RTdeclareAttribute(this, GutterWidgetRendererEntity::kClass, "fleet.frontend.GutterWidgetRendererEntity/kClass", RTSchemaConstructor(false, false, false, true, false, false, true, false))

    RTdeclareAttribute(this, GutterWidgetRendererEntity::renderer, "fleet.frontend.GutterWidgetRendererEntity/renderer", RTSchemaConstructor(false, false, false, false, false, false, true, false))

    // Both attributes were declared just above, so the !! lookups are expected to succeed. The ids
    // are passed in the schema constructor's order, kClass then renderer.
    return GutterWidgetRendererEntityGeneratedSchema(
      RTfindAttribute(this, GutterWidgetRendererEntity::kClass)!!.toLong(),
      RTfindAttribute(this, GutterWidgetRendererEntity::renderer)!!.toLong())
  }
}
