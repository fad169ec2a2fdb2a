/*
 * Implements the defaults entity as a view over stored attributes: each accessor forwards to RTget
 * or RTset with the id from the schema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.api.workspace.document.MediaType

import org.ec4j.core.model.EditorConfig

class EditorConfigDefaultsEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EditorConfigDefaultsEntityGeneratedSchema,
) : BaseEntity(eid, EditorConfigDefaultsEntity::class, initialized), EditorConfigDefaultsEntity {

  /**
   * A stored value of another type makes this cast throw ClassCastException.
   */
  override var editorConfig: EditorConfig
    get() = RTget(this, entitySchema.editorConfigAttr) as EditorConfig
    set(value) { RTset(this, entitySchema.editorConfigAttr, value) }

  override var mediaType: MediaType
    get() = RTget(this, entitySchema.mediaTypeAttr) as MediaType
    set(value) { RTset(this, entitySchema.mediaTypeAttr, value) }
}
