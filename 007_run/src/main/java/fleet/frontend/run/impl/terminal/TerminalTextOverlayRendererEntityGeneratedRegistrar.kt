/*
 * Registers the schema of TerminalTextOverlayRendererEntity with a SchemaBuilder and returns the
 * factory that later creates its entities. The steps run in a fixed order. Both supertypes are
 * registered first. Any attribute already known for kClass or renderer then gets its property
 * bound to it. Next, both attributes are declared under "Interface/property" names. Last, their
 * ids are looked up again and handed to TerminalTextOverlayRendererEntityGeneratedSchema.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalTextOverlayRendererEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, com.jetbrains.rhizomedb.LegacyEntity::class)
    com.jetbrains.rhizomedb.impl.RTsuperclass(this,
        fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity::class)
    // A lookup can return null, so the property is only bound when an attribute for it already
    // exists.
    val kClassAttr = com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity::kClass)
    if (kClassAttr != null) {
      com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, kClassAttr, fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity::kClass)
    }
    val rendererAttr = com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity::renderer)
    if (rendererAttr != null) {
      com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, rendererAttr, fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity::renderer)
    }
    // The two declarations differ only in the fourth flag, which is true for kClass and false for
    // renderer.
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity::kClass,
        "fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity/kClass",
        com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, true, false, false, true,
        false))
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity::renderer,
        "fleet.frontend.run.impl.terminal.TerminalTextOverlayRendererEntity/renderer",
        com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true,
        false))
    // The `!!` expects both attributes to be findable after the declarations above; a null here
    // throws NullPointerException.
    return TerminalTextOverlayRendererEntityGeneratedSchema(RTfindAttribute(this, TerminalTextOverlayRendererEntity::kClass)!!.toLong(),
        RTfindAttribute(this, TerminalTextOverlayRendererEntity::renderer)!!.toLong())
  }
}
