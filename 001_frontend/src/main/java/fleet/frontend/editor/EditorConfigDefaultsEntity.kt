/*
 * Entity holding default EditorConfig settings for a media type; mediaType is marked unique across
 * entities.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.api.workspace.document.MediaType

import org.ec4j.core.model.EditorConfig

interface EditorConfigDefaultsEntity : LegacyEntity {
  @Unique
  var mediaType: MediaType
  var editorConfig: EditorConfig
}
