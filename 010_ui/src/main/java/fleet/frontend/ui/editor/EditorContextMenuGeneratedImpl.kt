/*
 * Holds an editor context menu entity whose five properties live in the database: each getter
 * reads with RTget and each setter writes with RTset under the attribute id from [entitySchema],
 * and that schema's create builds the instance for an eid.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import androidx.compose.ui.unit.DpOffset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import noria.model.ActionContext

@Suppress("UNCHECKED_CAST")
internal class EditorContextMenuGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EditorContextMenuGeneratedSchema,
) : BaseEntity(eid, EditorContextMenu::class, initialized), EditorContextMenu {
  /**
   * Anchor, document, editor and point are inherited properties; the registrar binds them to these
   * overrides.
   */
  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) = RTset(this, entitySchema.anchorAttr, value)

  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var editorActionContext: ActionContext
    get() = RTget(this, entitySchema.editorActionContextAttr) as ActionContext
    set(value) = RTset(this, entitySchema.editorActionContextAttr, value)

  /**
   * Only this property is cast to a nullable type, so a menu without a point reads as null.
   */
  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) = RTset(this, entitySchema.pointAttr, value)
}
