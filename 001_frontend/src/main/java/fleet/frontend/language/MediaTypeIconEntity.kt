/*
 * Database entity pairing a media type with the theme key of its icon; only mediaType is marked
 * @Indexed.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity

import fleet.api.workspace.document.MediaType

import noria.model.ThemeKey

/**
 * Association of a [mediaType] with an [icon].
 */
interface MediaTypeIconEntity : LegacyEntity, RetractableEntity {
  @Indexed
  var mediaType: MediaType
  var icon: ThemeKey<String>
}
