/*
 * Lets plugins add galleries as GalleryEntity records and reads every such record back as a list
 * of Gallery values.
 */
package fleet.frontend.ui.internal

import com.jetbrains.rhizomedb.byEntityType
import fleet.compose.theme.components.gallery.Gallery
import fleet.kernel.plugins.ContributionScope

/**
 * Registers the [Gallery] as a new [GalleryEntity].
 */
@Suppress("unused")
fun ContributionScope.uiGallery(gallery: () -> Gallery) {
  // The gallery factory runs once for each uiGallery call, inside the new-entity block.
  new(GalleryEntity::class) {
    this.gallery = gallery()
  }
}

/**
 * Registered [Gallery]
 * */
fun registeredUiGalleries(): List<Gallery> {
  // Duplicate galleries are not filtered out.
  return byEntityType(GalleryEntity::class).map { it.gallery }
}
