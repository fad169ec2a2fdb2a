/*
 * Registers FSExternalLibraryRoot and declares its two attributes, following the same steps as the
 * FSEntry registrar: superclasses, attach each property to an attribute already found, declare,
 * then look both up for the schema.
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

object FSExternalLibraryRootGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FSExternalLibraryRoot::class)
    RTfindAttribute(FSExternalLibraryRoot::sharedLibraryRoot)?.let {
      RTaddPropertyToAttribute(it, FSExternalLibraryRoot::sharedLibraryRoot)
    }
    RTfindAttribute(FSExternalLibraryRoot::fsEntry)?.let {
      RTaddPropertyToAttribute(it, FSExternalLibraryRoot::fsEntry)
    }
    // sharedLibraryRoot takes the plain flag set, which is all false except the seventh.
    RTdeclareAttribute(FSExternalLibraryRoot::sharedLibraryRoot,
                       "fleet.frontend.filetree.fsentry.internal.FSExternalLibraryRoot/sharedLibraryRoot",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // fsEntry differs at the second and sixth flags, the same pattern that FSEntry's parent and
    // FSRoot's fsd use.
    RTdeclareAttribute(FSExternalLibraryRoot::fsEntry,
                       "fleet.frontend.filetree.fsentry.internal.FSExternalLibraryRoot/fsEntry",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // sharedLibraryRoot comes first, then fsEntry. Both are Long, so swapping them would compile
    // but would cross the two accessors.
    return FSExternalLibraryRootGeneratedSchema(
      RTfindAttribute(FSExternalLibraryRoot::sharedLibraryRoot)!!.toLong(),
      RTfindAttribute(FSExternalLibraryRoot::fsEntry)!!.toLong()
    )
  }
}
