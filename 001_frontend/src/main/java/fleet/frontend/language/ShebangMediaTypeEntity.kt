/*
 * Database entity pairing a shebang text pattern with the media type it selects.
 */
package fleet.frontend.language

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.workspace.document.MediaType

interface ShebangMediaTypeEntity : LegacyEntity {
  var pattern: String
  var mediaType: MediaType
}
