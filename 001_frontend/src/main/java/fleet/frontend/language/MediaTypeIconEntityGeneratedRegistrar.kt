/*
 * Registers the MediaTypeIconEntity schema and returns the factory for its instances. It declares
 * the supertypes, binds each property to its attribute if one already exists, then declares both
 * attributes by name. Finally it packs the two attribute ids into a
 * MediaTypeIconEntityGeneratedSchema, which creates MediaTypeIconEntityGeneratedImpl objects that
 * read and write through those ids.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object MediaTypeIconEntityGeneratedRegistrar : SchemaRegistrar {
  @Suppress("UNUSED_EXPRESSION") override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(MediaTypeIconEntity::class)
    RTfindAttribute(MediaTypeIconEntity::mediaType)?.also { RTaddPropertyToAttribute(it, MediaTypeIconEntity::mediaType) }
    RTfindAttribute(MediaTypeIconEntity::icon)?.also { RTaddPropertyToAttribute(it, MediaTypeIconEntity::icon) }
    RTdeclareAttribute(MediaTypeIconEntity::icon,"fleet.frontend.language.MediaTypeIconEntity/icon", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Differs from the icon declaration only in the third flag; mediaType is the property marked
    // @Indexed.
    RTdeclareAttribute(MediaTypeIconEntity::mediaType,"fleet.frontend.language.MediaTypeIconEntity/mediaType", RTSchemaConstructor(false, false, true, false, false, false, true, false))
    return MediaTypeIconEntityGeneratedSchema(RTfindAttribute(MediaTypeIconEntity::icon)!!.toLong(), RTfindAttribute(MediaTypeIconEntity::mediaType)!!.toLong())
  }
}
