/*
 * Backs GalleryEntity for one entity id, reading and writing its gallery property through the
 * attribute id held in the schema object passed to the constructor.
 */
package fleet.frontend.ui.internal

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.compose.theme.components.gallery.Gallery

internal class GalleryEntityGeneratedImpl(
      eid: Int,
      initialized: Boolean,
      val entitySchema: GalleryEntityGeneratedSchema,
    ) : BaseEntity(eid, fleet.frontend.ui.internal.GalleryEntity::class, initialized),
        fleet.frontend.ui.internal.GalleryEntity {
      /**
       * The getter casts whatever RTget returns for this entity and attribute back to Gallery, and
       * the setter stores only Gallery values.
       */
      @Suppress("UNCHECKED_CAST")
      override var `gallery`: Gallery
        get() = RTget(this, entitySchema.`galleryAttr`) as Gallery
        set(_value) {
          RTset(this, entitySchema.`galleryAttr`, _value)
        }
    }
