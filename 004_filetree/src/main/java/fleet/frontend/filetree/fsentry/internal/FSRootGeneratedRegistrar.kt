/*
 * Registers FSRoot and declares only its own two attributes, fsd and root. The nine inherited
 * FSEntry and FSDirectory attributes are looked up, not declared, so they must be findable before
 * this runs. The steps match the other registrars: superclasses, attach properties to attributes
 * already found, declare, then fill the schema.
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

object FSRootGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    // Only FSDirectory is named here, the supertype the FSRoot interface declares, and FSEntry is
    // not listed.
    RTsuperclass(FSDirectory::class)
    RTsuperclass(FSRoot::class)
    RTfindAttribute(FSRoot::fsd)?.let {
      RTaddPropertyToAttribute(it, FSRoot::fsd)
    }
    RTfindAttribute(FSRoot::root)?.let {
      RTaddPropertyToAttribute(it, FSRoot::root)
    }
    // fsd uses the same second-and-sixth flag pattern as FSEntry's parent, while root takes the
    // plain set.
    RTdeclareAttribute(FSRoot::fsd,
                       "fleet.frontend.filetree.fsentry.internal.FSRoot/fsd",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(FSRoot::root,
                       "fleet.frontend.filetree.fsentry.internal.FSRoot/root",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Eleven positional Long ids are passed in constructor order, with fsd and root last.
    return FSRootGeneratedSchema(
      RTfindAttribute(FSEntry::name)!!.toLong(),
      RTfindAttribute(FSEntry::parent)!!.toLong(),
      RTfindAttribute(FSEntry::key)!!.toLong(),
      RTfindAttribute(FSEntry::hidden)!!.toLong(),
      RTfindAttribute(FSDirectory::caseSensitivity)!!.toLong(),
      RTfindAttribute(FSDirectory::mutex)!!.toLong(),
      RTfindAttribute(FSDirectory::fetchRequest)!!.toLong(),
      RTfindAttribute(FSDirectory::singleChild)!!.toLong(),
      RTfindAttribute(FSDirectory::fetchResult)!!.toLong(),
      RTfindAttribute(FSRoot::fsd)!!.toLong(),
      RTfindAttribute(FSRoot::root)!!.toLong()
    )
  }
}
