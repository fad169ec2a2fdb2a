/*
 * Implements EvaluateExpressionPopupEntity over the entity database, covering both its own
 * properties and the document, editor, anchor and point it inherits. Every accessor reads or
 * writes one attribute whose id comes from the schema passed in, so all instances built by one
 * schema use the same attribute ids. Getters cast the raw stored value to the declared property
 * type.
 */
package fleet.frontend.debug

import androidx.compose.ui.unit.DpOffset

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.debug.DebugVariableEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.LocalRangeMarker

@Suppress("DEPRECATION")
class EvaluateExpressionPopupEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EvaluateExpressionPopupEntityGeneratedSchema
) : BaseEntity(
  eid,
  EvaluateExpressionPopupEntity::class,
  initialized
),
  EvaluateExpressionPopupEntity {
  /**
   * This non-null cast, like the ones for the other non-null properties, fails when no value is
   * stored. The nullable point and debugVariableEntity instead read back as null.
   */
  override var document: DocumentEntity
    get() = ((RTget(this, entitySchema.documentAttr) as DocumentEntity))
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var editor: EditorEntity
    get() = ((RTget(this, entitySchema.editorAttr) as EditorEntity))
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var anchor: LocalAnchor
    get() = ((RTget(this, entitySchema.anchorAttr) as LocalAnchor))
    set(value) = RTset(this, entitySchema.anchorAttr, value)

  override var point: DpOffset?
    get() = ((RTget(this, entitySchema.pointAttr) as DpOffset?))
    set(value) = RTset(this, entitySchema.pointAttr, value)

  override var complete: Boolean
    get() = ((RTget(this, entitySchema.completeAttr) as Boolean))
    set(value) = RTset(this, entitySchema.completeAttr, value)

  /**
   * The stored value is read as any Number and then narrowed, so a stored Long 7 reads back as Int
   * 7. A value outside the Int range wraps under toInt.
   */
  override var cursorIndex: Int
    get() = (((RTget(this, entitySchema.cursorIndexAttr) as Number)).toInt())
    set(value) = RTset(this, entitySchema.cursorIndexAttr, value)

  override var debugVariableEntity: DebugVariableEntity?
    get() = ((RTget(this, entitySchema.debugVariableEntityAttr) as DebugVariableEntity?))
    set(value) = RTset(this, entitySchema.debugVariableEntityAttr, value)

  override var evaluationFailed: Boolean
    get() = ((RTget(this, entitySchema.evaluationFailedAttr) as Boolean))
    set(value) = RTset(this, entitySchema.evaluationFailedAttr, value)

  override var initialPopupDelayPassed: Boolean
    get() = ((RTget(this, entitySchema.initialPopupDelayPassedAttr) as Boolean))
    set(value) = RTset(this, entitySchema.initialPopupDelayPassedAttr, value)

  override var range: LocalRangeMarker
    get() = ((RTget(this, entitySchema.rangeAttr) as LocalRangeMarker))
    set(value) = RTset(this, entitySchema.rangeAttr, value)
}
