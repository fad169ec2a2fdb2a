/*
 * Backs each property of an expression chooser popup with a database attribute from the supplied
 * schema. Every getter reads through RTget and casts the stored value, and every setter writes
 * through RTset, so the entity holds no state of its own beyond its id and schema.
 */
package fleet.frontend.code.extract

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.SymbolLocation
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import kotlinx.coroutines.CompletableDeferred

/**
 * The eid and initialized flag pass straight to BaseEntity, while entitySchema supplies the
 * attribute handles used by every accessor.
 */
class ExpressionChooserPopupEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ExpressionChooserPopupEntityGeneratedSchema,
) : BaseEntity(eid, ExpressionChooserPopupEntity::class, initialized),
    ExpressionChooserPopupEntity {
  /**
   * A non-null cast like this one throws if the attribute holds null, so required attributes must
   * be set before they are read.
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

  /**
   * Nullable properties cast to a nullable type, so an unset attribute reads as null instead of
   * failing.
   */
  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) = RTset(this, entitySchema.pointAttr, value)

  /**
   * The cast to a generic list is unchecked, so element types are not verified when reading.
   */
  override var data: List<SymbolLocation>
    get() = RTget(this, entitySchema.dataAttr) as List<SymbolLocation>
    set(value) = RTset(this, entitySchema.dataAttr, value)

  override var defaultIndex: Int?
    get() = RTget(this, entitySchema.defaultIndexAttr) as Int?
    set(value) = RTset(this, entitySchema.defaultIndexAttr, value)

  override var expressionMarkupEntity: ExpressionMarkupEntity?
    get() = RTget(this, entitySchema.expressionMarkupEntityAttr) as ExpressionMarkupEntity?
    set(value) = RTset(this, entitySchema.expressionMarkupEntityAttr, value)

  /**
   * The stored suspending callback takes an Int and may be absent.
   */
  override var onUpdate: (suspend (Int) -> Unit)?
    get() = RTget(this, entitySchema.onUpdateAttr) as (suspend (Int) -> Unit)?
    set(value) = RTset(this, entitySchema.onUpdateAttr, value)

  /**
   * The deferred carries the chosen SymbolLocation to any coroutine awaiting it once it is
   * completed.
   */
  override var result: CompletableDeferred<SymbolLocation>
    get() = RTget(this, entitySchema.resultAttr) as CompletableDeferred<SymbolLocation>
    set(value) = RTset(this, entitySchema.resultAttr, value)

  override var showAsList: Boolean?
    get() = RTget(this, entitySchema.showAsListAttr) as Boolean?
    set(value) = RTset(this, entitySchema.showAsListAttr, value)

  override var title: String
    get() = RTget(this, entitySchema.titleAttr) as String
    set(value) = RTset(this, entitySchema.titleAttr, value)
}
