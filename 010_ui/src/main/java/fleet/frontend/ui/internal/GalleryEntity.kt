/*
 * Declares an entity kind whose single attribute stores one Gallery.
 */
package fleet.frontend.ui.internal

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.compose.theme.components.gallery.Gallery

internal interface GalleryEntity : LegacyEntity {
  var gallery: Gallery
}
