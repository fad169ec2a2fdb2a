/*
 * Registers the FSSymlink schema. It names the supertypes, declares the target attribute, and
 * returns a schema holding the ids of all five attributes the entity uses.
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

object FSSymlinkGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    // Supertypes are named from the most general down to FSSymlink itself.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FSEntry::class)
    RTsuperclass(FSSymlink::class)
    // If target already has an attribute, the FSSymlink property is bound to it before the
    // declaration below.
    RTfindAttribute(FSSymlink::target)?.let {
      RTaddPropertyToAttribute(it, FSSymlink::target)
    }
    RTdeclareAttribute(FSSymlink::target,
                       "fleet.frontend.filetree.fsentry.internal.FSSymlink/target",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Every lookup must find its attribute, or !! throws; ids go in the order the schema's
    // constructor takes them.
    return FSSymlinkGeneratedSchema(
      RTfindAttribute(FSEntry::name)!!.toLong(),
      RTfindAttribute(FSEntry::parent)!!.toLong(),
      RTfindAttribute(FSEntry::key)!!.toLong(),
      RTfindAttribute(FSEntry::hidden)!!.toLong(),
      RTfindAttribute(FSSymlink::target)!!.toLong()
    )
  }
}
