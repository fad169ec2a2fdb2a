/*
 * Registers FSEntry and declares its four attributes: name, parent, key and hidden. The directory,
 * file, link and root registrars also look these attributes up. The order is superclasses, then
 * attaching each property to an attribute already found, then declaring all four by qualified
 * name. Only after that come the `!!` lookups that fill the schema, so in this file those lookups
 * follow the declarations.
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

object FSEntryGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FSEntry::class)
    RTfindAttribute(FSEntry::name)?.let {
      RTaddPropertyToAttribute(it, FSEntry::name)
    }
    RTfindAttribute(FSEntry::parent)?.let {
      RTaddPropertyToAttribute(it, FSEntry::parent)
    }
    RTfindAttribute(FSEntry::key)?.let {
      RTaddPropertyToAttribute(it, FSEntry::key)
    }
    RTfindAttribute(FSEntry::hidden)?.let {
      RTaddPropertyToAttribute(it, FSEntry::hidden)
    }
    RTdeclareAttribute(FSEntry::name,
                       "fleet.frontend.filetree.fsentry.internal.FSEntry/name",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The flags for parent differ from those of the other three attributes at the second and sixth
    // positions. FSRoot's fsd and FSExternalLibraryRoot's fsEntry use the same pattern.
    RTdeclareAttribute(FSEntry::parent,
                       "fleet.frontend.filetree.fsentry.internal.FSEntry/parent",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(FSEntry::key,
                       "fleet.frontend.filetree.fsentry.internal.FSEntry/key",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(FSEntry::hidden,
                       "fleet.frontend.filetree.fsentry.internal.FSEntry/hidden",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids are positional in the order name, parent, key, hidden, matching the constructor's
    // parameters.
    return FSEntryGeneratedSchema(
      RTfindAttribute(FSEntry::name)!!.toLong(),
      RTfindAttribute(FSEntry::parent)!!.toLong(),
      RTfindAttribute(FSEntry::key)!!.toLong(),
      RTfindAttribute(FSEntry::hidden)!!.toLong()
    )
  }
}
