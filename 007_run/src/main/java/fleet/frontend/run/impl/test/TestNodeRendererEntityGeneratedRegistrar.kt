/*
 * Builds the database schema for the renderer entity. It first names its supertypes and attaches
 * the Kotlin properties to any attributes that already exist. Then it declares both attributes
 * under fixed names with their flag sets and returns a factory that holds the resulting attribute
 * ids.
 */
package fleet.frontend.run.impl.test

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TestNodeRendererEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, TestNodeRendererEntity::class)
    (RTfindAttribute(this, TestNodeRendererEntity::taskType))?.let {
      RTaddPropertyToAttribute(this, it, TestNodeRendererEntity::taskType)
    }
    (RTfindAttribute(this, TestNodeRendererEntity::renderer))?.let {
      RTaddPropertyToAttribute(this, it, TestNodeRendererEntity::renderer)
    }
    RTdeclareAttribute(this, TestNodeRendererEntity::renderer, "fleet.frontend.run.impl.test.TestNodeRendererEntity/renderer", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // This flag set differs from the renderer's only in its fourth value.
    RTdeclareAttribute(this, TestNodeRendererEntity::taskType, "fleet.frontend.run.impl.test.TestNodeRendererEntity/taskType", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // These lookups must come after the declarations above, because !! throws if an attribute is
    // still missing.
    return TestNodeRendererEntityGeneratedSchema(RTfindAttribute(this, TestNodeRendererEntity::renderer)!!.toLong(), RTfindAttribute(this, TestNodeRendererEntity::taskType)!!.toLong())
  }
}
