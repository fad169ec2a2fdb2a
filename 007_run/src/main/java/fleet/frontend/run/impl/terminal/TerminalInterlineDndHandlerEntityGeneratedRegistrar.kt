/*
 * Registers the schema for the entity interface and returns the factory for its instances. First
 * it names LegacyEntity and the interface as superclasses. Then it links each property to an
 * attribute that already exists. Next it declares both attributes with fixed string ids and flag
 * sets. Finally it looks the attributes up again and passes their ids, as Long, to the generated
 * schema object.
 */
package fleet.frontend.run.impl.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object TerminalInterlineDndHandlerEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class);
    RTsuperclass(TerminalInterlineDndHandlerEntity::class);
    // The ?.let links the property only if its attribute is already known. If the lookup returns
    // null, this step is skipped.
    RTfindAttribute(TerminalInterlineDndHandlerEntity::kClass)?.let { RTaddPropertyToAttribute(it, TerminalInterlineDndHandlerEntity::kClass) };
    RTfindAttribute(TerminalInterlineDndHandlerEntity::renderer)?.let { RTaddPropertyToAttribute(it, TerminalInterlineDndHandlerEntity::renderer) };
    // The kClass and renderer flag sets differ only in their fourth argument.
    RTdeclareAttribute(TerminalInterlineDndHandlerEntity::kClass, id="fleet.frontend.run.impl.terminal.TerminalInterlineDndHandlerEntity/kClass", schema=RTSchemaConstructor(false, false, false, true, false, false, true, false));
    RTdeclareAttribute(TerminalInterlineDndHandlerEntity::renderer, id="fleet.frontend.run.impl.terminal.TerminalInterlineDndHandlerEntity/renderer", schema=RTSchemaConstructor(false, false, false, false, false, false, true, false));
    // The !! throws if either attribute is still missing after the declarations above.
    return TerminalInterlineDndHandlerEntityGeneratedSchema(
        kClassAttr=RTfindAttribute(TerminalInterlineDndHandlerEntity::kClass)!!.toLong(),
        rendererAttr=RTfindAttribute(TerminalInterlineDndHandlerEntity::renderer)!!.toLong(),
    )
  }
}
