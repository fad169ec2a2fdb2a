/*
 * Builds the KeymapEntity schema by declaring its supertypes, attaching properties to attributes
 * that already exist, and declaring both attributes under fully qualified names. It then reads the
 * attribute ids back into a KeymapEntityGeneratedSchema, which acts as the factory for entity
 * instances.
 */
package fleet.frontend.keymap

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object KeymapEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(KeymapEntity::class)
    // When lookup returns null, the attach step is skipped and only the declaration below applies.
    val shortcutsAttrId = RTfindAttribute(KeymapEntity::shortcuts)
    if (shortcutsAttrId != null) {
      RTaddPropertyToAttribute(shortcutsAttrId, KeymapEntity::shortcuts)
    }
    val lastCorrectDefaultPathAttrId = RTfindAttribute(KeymapEntity::lastCorrectDefaultPath)
    if (lastCorrectDefaultPathAttrId != null) {
      RTaddPropertyToAttribute(lastCorrectDefaultPathAttrId, KeymapEntity::lastCorrectDefaultPath)
    }
    // The declarations come before the final lookups, so those lookups expect an id; the !! there
    // throws if none is found.
    RTdeclareAttribute(KeymapEntity::lastCorrectDefaultPath, "fleet.frontend.keymap.KeymapEntity/lastCorrectDefaultPath",
        RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The two declarations differ only in the seventh flag, which is true here and false for
    // lastCorrectDefaultPath.
    RTdeclareAttribute(KeymapEntity::shortcuts, "fleet.frontend.keymap.KeymapEntity/shortcuts",
        RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Attribute ids are widened to Long for the schema fields read by RTget and RTset.
    return KeymapEntityGeneratedSchema(
          lastCorrectDefaultPathAttr = RTfindAttribute(KeymapEntity::lastCorrectDefaultPath)!!.toLong(),
          shortcutsAttr = RTfindAttribute(KeymapEntity::shortcuts)!!.toLong()
        )
  }
}
