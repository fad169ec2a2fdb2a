/*
 * Registers the DownloadedStatsEntity schema. It names both supertypes, links the value property
 * to an attribute if one is already found, declares that attribute with its persistent id and
 * flags, and returns a factory holding the attribute id.
 */
package fleet.frontend.fus.reports

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object DownloadedStatsEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DownloadedStatsEntity::class)
    // The safe call skips the link when no attribute for the property exists yet.
    RTfindAttribute(DownloadedStatsEntity::value)?.let {
      RTaddPropertyToAttribute(it, DownloadedStatsEntity::value)
    }
    // Only binarySerializable is enabled, so the attribute is not indexed, unique, required,
    // singular, embedded or a component.
    RTdeclareAttribute(
      prop = DownloadedStatsEntity::value,
      persistentId = "fleet.frontend.fus.reports.DownloadedStatsEntity/value",
      schemaConstructor = RTSchemaConstructor(
        index = false,
        unique = false,
        required = false,
        component = false,
        singular = false,
        reverseRefUnique = false,
        binarySerializable = true,
        embedded = false
      )
    )

    // The !! relies on the declaration above having made the attribute findable. Its id is widened
    // to Long for the schema.
    return DownloadedStatsEntityGeneratedSchema(valueAttr = RTfindAttribute(DownloadedStatsEntity::value)!!.toLong())
  }
}
