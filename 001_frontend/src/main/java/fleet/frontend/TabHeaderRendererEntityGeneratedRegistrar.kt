/*
 * Registers the header renderer entity's schema with the database. It declares the supertypes,
 * reuses any attribute already known for each property, declares both attributes, then returns a
 * schema holding their ids. That schema is also the entity factory, so the ids found here are the
 * ones every generated getter and setter uses afterwards.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object TabHeaderRendererEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(TabHeaderRendererEntity::class)
    // When an attribute already exists for this property, the property is added to that attribute.
    RTfindAttribute(TabHeaderRendererEntity::kClass)?.let { oldAttr ->
      RTaddPropertyToAttribute(oldAttr, TabHeaderRendererEntity::kClass)
    }
    RTfindAttribute(TabHeaderRendererEntity::renderer)?.let { oldAttr ->
      RTaddPropertyToAttribute(oldAttr, TabHeaderRendererEntity::renderer)
    }
    RTdeclareAttribute(TabHeaderRendererEntity::kClass,
      "fleet.frontend.TabHeaderRendererEntity/kClass",
      RTSchemaConstructor(
        false,
        false,
        false,
        true,
        false,
        false,
        true,
        false))
    // The flags match those for kClass except the fourth, which is false here.
    RTdeclareAttribute(TabHeaderRendererEntity::renderer,
      "fleet.frontend.TabHeaderRendererEntity/renderer",
      RTSchemaConstructor(
        false,
        false,
        false,
        false,
        false,
        false,
        true,
        false))
    // Each attribute is looked up again after it is declared. The !! throws if a lookup returns
    // null, which aborts schema registration.
    return TabHeaderRendererEntityGeneratedSchema(
      kClassAttr = RTfindAttribute(TabHeaderRendererEntity::kClass)!!.toLong(),
      rendererAttr = RTfindAttribute(TabHeaderRendererEntity::renderer)!!.toLong()
    )
  }
}
