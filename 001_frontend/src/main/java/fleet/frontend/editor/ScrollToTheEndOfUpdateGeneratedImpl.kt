/*
 * Stores ScrollToTheEndOfUpdate's single property, the editor it applies to, as one database
 * attribute read and written through the schema's id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity

@Suppress("UNCHECKED_CAST")
internal class ScrollToTheEndOfUpdateGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ScrollToTheEndOfUpdateGeneratedSchema,
) : BaseEntity(eid, ScrollToTheEndOfUpdate::class, initialized), ScrollToTheEndOfUpdate {
  /**
   * A null from RTget would make this non-null cast throw.
   */
  override var editorEntity: EditorEntity
    get() = RTget(this, entitySchema.editorEntityAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorEntityAttr, value)
}
