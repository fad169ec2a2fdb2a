/*
 * Registers FSFile as a type with no attributes of its own. It names LegacyEntity, FSEntry and
 * FSFile as superclasses and fills its schema by looking up the four FSEntry attributes.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object FSFileGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FSEntry::class)
    RTsuperclass(FSFile::class)
    // Each lookup must succeed, or `!!` throws NullPointerException. The order is name, parent,
    // key, hidden.
    return FSFileGeneratedSchema(
      RTfindAttribute(FSEntry::name)!!.toLong(),
      RTfindAttribute(FSEntry::parent)!!.toLong(),
      RTfindAttribute(FSEntry::key)!!.toLong(),
      RTfindAttribute(FSEntry::hidden)!!.toLong()
    )
  }
}
