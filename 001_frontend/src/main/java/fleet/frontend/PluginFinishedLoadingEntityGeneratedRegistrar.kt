/*
 * Registers the schema for PluginFinishedLoadingEntity and returns a factory carrying the id
 * attribute's key. It records LegacyEntity and the entity interface as superclasses. If an
 * attribute for id can already be found, the property is attached to it. The attribute is then
 * declared under its fully qualified name, and a second lookup supplies the key passed to the
 * schema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object PluginFinishedLoadingEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(PluginFinishedLoadingEntity::class)
    RTfindAttribute(PluginFinishedLoadingEntity::id)?.let { attr ->
      RTaddPropertyToAttribute(attr, PluginFinishedLoadingEntity::id)
    }
    RTdeclareAttribute_fnNvajE(PluginFinishedLoadingEntity::id,
      "fleet.frontend.PluginFinishedLoadingEntity/id",
      RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // The non-null assertion throws if the lookup returns null, so this lookup must stay after the
    // declaration above.
    return PluginFinishedLoadingEntityGeneratedSchema(
      RTfindAttribute(PluginFinishedLoadingEntity::id)!!.toLong()
    )
  }
}
