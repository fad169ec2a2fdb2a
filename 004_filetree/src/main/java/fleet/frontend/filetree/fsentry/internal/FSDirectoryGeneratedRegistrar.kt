/*
 * Registers the FSDirectory entity type with a SchemaBuilder and returns the factory that builds
 * its entities. The steps run in a fixed order. First come the superclasses. Then, for each of the
 * five directory attributes, the property is attached to any attribute that is already found, and
 * each attribute is declared by its qualified name. Last come the lookups that fill
 * FSDirectoryGeneratedSchema. The four FSEntry attributes are only looked up in this file, never
 * declared, so they must already be findable when this runs.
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

object FSDirectoryGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    // LegacyEntity comes first, then FSEntry, then the type itself, the same order the other
    // registrars use.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FSEntry::class)
    RTsuperclass(FSDirectory::class)
    // When the lookup finds an attribute, this property is added to it. A null lookup skips the
    // block, and the declaration further down runs either way.
    RTfindAttribute(FSDirectory::caseSensitivity)?.let {
      RTaddPropertyToAttribute(it, FSDirectory::caseSensitivity)
    }
    RTfindAttribute(FSDirectory::mutex)?.let {
      RTaddPropertyToAttribute(it, FSDirectory::mutex)
    }
    RTfindAttribute(FSDirectory::fetchRequest)?.let {
      RTaddPropertyToAttribute(it, FSDirectory::fetchRequest)
    }
    RTfindAttribute(FSDirectory::singleChild)?.let {
      RTaddPropertyToAttribute(it, FSDirectory::singleChild)
    }
    RTfindAttribute(FSDirectory::fetchResult)?.let {
      RTaddPropertyToAttribute(it, FSDirectory::fetchResult)
    }
    // The string is the interface's qualified name plus the property name. All five directory
    // attributes take the same flag set as FSEntry's name, key and hidden.
    RTdeclareAttribute(FSDirectory::caseSensitivity,
                       "fleet.frontend.filetree.fsentry.internal.FSDirectory/caseSensitivity",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(FSDirectory::mutex,
                       "fleet.frontend.filetree.fsentry.internal.FSDirectory/mutex",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(FSDirectory::fetchRequest,
                       "fleet.frontend.filetree.fsentry.internal.FSDirectory/fetchRequest",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(FSDirectory::singleChild,
                       "fleet.frontend.filetree.fsentry.internal.FSDirectory/singleChild",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(FSDirectory::fetchResult,
                       "fleet.frontend.filetree.fsentry.internal.FSDirectory/fetchResult",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The arguments are positional and all Long, so their order must match the constructor's
    // parameters exactly. A swap would still compile and would route one accessor to another
    // attribute. A null from any lookup makes `!!` throw NullPointerException, which aborts
    // registration.
    return FSDirectoryGeneratedSchema(
      RTfindAttribute(FSEntry::name)!!.toLong(),
      RTfindAttribute(FSEntry::parent)!!.toLong(),
      RTfindAttribute(FSEntry::key)!!.toLong(),
      RTfindAttribute(FSEntry::hidden)!!.toLong(),
      RTfindAttribute(FSDirectory::caseSensitivity)!!.toLong(),
      RTfindAttribute(FSDirectory::mutex)!!.toLong(),
      RTfindAttribute(FSDirectory::fetchRequest)!!.toLong(),
      RTfindAttribute(FSDirectory::singleChild)!!.toLong(),
      RTfindAttribute(FSDirectory::fetchResult)!!.toLong()
    )
  }
}
