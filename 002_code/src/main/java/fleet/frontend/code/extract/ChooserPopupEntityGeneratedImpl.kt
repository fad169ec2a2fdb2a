/*
 * Exposes a chooser popup entity of the database as a Kotlin object whose only state is its entity
 * id and entitySchema, the table of attribute ids. Each getter fetches its attribute with RTget
 * and casts the value to the declared type, and each setter hands the value to RTset. Views are
 * made by ChooserPopupEntityGeneratedSchema.create, which passes itself in, so the ids it holds
 * decide which attribute every property touches.
 */
package fleet.frontend.code.extract

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import kotlinx.coroutines.CompletableDeferred

/**
 * Every property reads and writes its attribute of entitySchema; nothing is held in the object.
 */
class ChooserPopupEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ChooserPopupEntityGeneratedSchema,
) : BaseEntity(eid, ChooserPopupEntity::class, initialized), ChooserPopupEntity<Any?> {
  /**
   * A cast to a non-null type throws if RTget yields null; the same holds for editor, anchor,
   * data, result and title.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) = RTset(this, entitySchema.anchorAttr, value)

  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) = RTset(this, entitySchema.pointAttr, value)

  /**
   * Only the List itself is checked at runtime, since its element type is erased, so a wrong
   * element shows up only where it is used; the type argument of result is unchecked in the same
   * way.
   */
  override var data: List<Any?>
    get() = RTget(this, entitySchema.dataAttr) as List<Any?>
    set(value) = RTset(this, entitySchema.dataAttr, value)

  override var defaultIndex: Int?
    get() = RTget(this, entitySchema.defaultIndexAttr) as Int?
    set(value) = RTset(this, entitySchema.defaultIndexAttr, value)

  override var expressionMarkupEntity: ExpressionMarkupEntity?
    get() = RTget(this, entitySchema.expressionMarkupEntityAttr) as ExpressionMarkupEntity?
    set(value) = RTset(this, entitySchema.expressionMarkupEntityAttr, value)

  override var onUpdate: (suspend (Int) -> Unit)?
    get() = RTget(this, entitySchema.onUpdateAttr) as (suspend (Int) -> Unit)?
    set(value) = RTset(this, entitySchema.onUpdateAttr, value)

  override var result: CompletableDeferred<Any?>
    get() = RTget(this, entitySchema.resultAttr) as CompletableDeferred<Any?>
    set(value) = RTset(this, entitySchema.resultAttr, value)

  override var showAsList: Boolean?
    get() = RTget(this, entitySchema.showAsListAttr) as Boolean?
    set(value) = RTset(this, entitySchema.showAsListAttr, value)

  override var title: String
    get() = RTget(this, entitySchema.titleAttr) as String
    set(value) = RTset(this, entitySchema.titleAttr, value)
}
