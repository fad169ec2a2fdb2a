/*
 * Backs an EditorAltEnterEntity with a database entity: BaseEntity takes its eid and initialized
 * flag, and each property goes to the attribute whose id the schema holds, so every instance
 * depends on a schema built by the registrar beforehand. The getters cast the stored value to the
 * property's type. For the non-null properties that cast assumes a value is present.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.ui.unit.DpOffset
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.frontend.code.documentation.DaemonTooltipData

/**
 * Each property reads and writes its schema attribute through RTget and RTset.
 */
@Suppress("UNCHECKED_CAST")
class EditorAltEnterEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: EditorAltEnterEntityGeneratedSchema) : BaseEntity(eid, entityClass = EditorAltEnterEntity::class, initialized), EditorAltEnterEntity {
  /**
   * Reads the same attribute as DocumentComponentEntity's document, since the registrar binds both
   * to one id.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value as Any?)

  /**
   * One attribute shared with the editor component's editor, so AltEnterEntity's editor and the
   * popup's editor always agree.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value as Any?)

  /**
   * Anchor and point are EditorPopupEntity's attributes; only point may be null.
   */
  override var anchor: LocalAnchor
    get() = RTget(this, entitySchema.anchorAttr) as LocalAnchor
    set(value) = RTset(this, entitySchema.anchorAttr, value as Any?)

  override var point: DpOffset?
    get() = RTget(this, entitySchema.pointAttr) as DpOffset?
    set(value) = RTset(this, entitySchema.pointAttr, value as Any?)

  override var fixConfirmed: Boolean
    get() = RTget(this, entitySchema.fixConfirmedAttr) as Boolean
    set(value) = RTset(this, entitySchema.fixConfirmedAttr, value as Any?)

  override var descriptionHeader: DaemonTooltipData?
    get() = RTget(this, entitySchema.descriptionHeaderAttr) as DaemonTooltipData?
    set(value) = RTset(this, entitySchema.descriptionHeaderAttr, value as Any?)

  /**
   * The list cast is unchecked (hence the file's suppression): a value of the wrong element type
   * fails only where an element is used.
   */
  override var fixes: List<DaemonFix>
    get() = RTget(this, entitySchema.fixesAttr) as List<DaemonFix>
    set(value) = RTset(this, entitySchema.fixesAttr, value as Any?)

  override var detailedFix: DaemonFixWithSettings?
    get() = RTget(this, entitySchema.detailedFixAttr) as DaemonFixWithSettings?
    set(value) = RTset(this, entitySchema.detailedFixAttr, value as Any?)

  /**
   * Unchecked like fixes: neither keys nor values are checked here.
   */
  override var fixResults: Map<DaemonFixWithSettings, IntentionResultState>
    get() = RTget(this, entitySchema.fixResultsAttr) as Map<DaemonFixWithSettings, IntentionResultState>
    set(value) = RTset(this, entitySchema.fixResultsAttr, value as Any?)
}
