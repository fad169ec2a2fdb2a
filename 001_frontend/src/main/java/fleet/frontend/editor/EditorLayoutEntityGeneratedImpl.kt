/*
 * Backs each property of EditorLayoutEntity with a database attribute: every getter passes this
 * entity and that property's attribute id from entitySchema to RTget, and every setter passes them
 * with the new value to RTset. The schema instance is the one the registrar filled with ids and
 * that created this object, so each accessor reaches the right attribute only if those ids line up
 * with the property names. The object keeps no field of its own for any property, so every read
 * goes through RTget.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import andel.editor.EditorCommandType
import andel.editor.EditorFocusPlace
import andel.editor.EditorScrollCommand
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.LinesCache
import andel.text.TextRange
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.util.openmap.BoundedOpenMap
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.components.editor.EditorViewport

/**
 * Casts to generic types check only the outer class at runtime, so a stored value with the wrong
 * element type, say an Intervals holding other than Fold data, passes the getter and fails later
 * where that data is used.
 */
@Suppress("UNCHECKED_CAST")
internal class EditorLayoutEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EditorLayoutEntityGeneratedSchema,
) : BaseEntity(eid, EditorLayoutEntity::class, initialized), EditorLayoutEntity {
  override var defaultFolds: Intervals<Long, Fold>?
    get() = RTget(this, entitySchema.defaultFoldsAttr) as Intervals<Long, Fold>?
    set(value) = RTset(this, entitySchema.defaultFoldsAttr, value)

  /**
   * For this and the other non-null properties, a null from RTget makes the cast throw, so reading
   * one before it is set fails; customFileStatus is the one getter that falls back instead.
   */
  override var document: DocumentEntity
    get() = RTget(this, entitySchema.documentAttr) as DocumentEntity
    set(value) = RTset(this, entitySchema.documentAttr, value)

  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var editorFocusPlace: EditorFocusPlace
    get() = RTget(this, entitySchema.editorFocusPlaceAttr) as EditorFocusPlace
    set(value) = RTset(this, entitySchema.editorFocusPlaceAttr, value)

  override var editorLayoutFocusPlace: EditorLayoutFocusPlace
    get() = RTget(this, entitySchema.editorLayoutFocusPlaceAttr) as EditorLayoutFocusPlace
    set(value) = RTset(this, entitySchema.editorLayoutFocusPlaceAttr, value)

  override var editorMarkup: EditorMarkup
    get() = RTget(this, entitySchema.editorMarkupAttr) as EditorMarkup
    set(value) = RTset(this, entitySchema.editorMarkupAttr, value)

  override var editorSettings: BoundedOpenMap<EditorSettingsDomain, Any>
    get() = RTget(this, entitySchema.editorSettingsAttr) as BoundedOpenMap<EditorSettingsDomain, Any>
    set(value) = RTset(this, entitySchema.editorSettingsAttr, value)

  override var linesCache: LinesCache
    get() = RTget(this, entitySchema.linesCacheAttr) as LinesCache
    set(value) = RTset(this, entitySchema.linesCacheAttr, value)

  override var modalEntities: Map<Any, Any>
    get() = RTget(this, entitySchema.modalEntitiesAttr) as Map<Any, Any>
    set(value) = RTset(this, entitySchema.modalEntitiesAttr, value)

  override var scrollCommand: EditorScrollCommand?
    get() = RTget(this, entitySchema.scrollCommandAttr) as EditorScrollCommand?
    set(value) = RTset(this, entitySchema.scrollCommandAttr, value)

  override var slices: List<TextRange>?
    get() = RTget(this, entitySchema.slicesAttr) as List<TextRange>?
    set(value) = RTset(this, entitySchema.slicesAttr, value)

  /**
   * A null from RTget reads as false, which is why customFileStatus can be read on an entity that
   * never had it set.
   */
  override var customFileStatus: Boolean
    get() = RTget(this, entitySchema.customFileStatusAttr) as Boolean? ?: false
    set(value) = RTset(this, entitySchema.customFileStatusAttr, value)

  override var userActionTimestamp: Pair<Long, EditorCommandType>?
    get() = RTget(this, entitySchema.userActionTimestampAttr) as Pair<Long, EditorCommandType>?
    set(value) = RTset(this, entitySchema.userActionTimestampAttr, value)

  override var viewport: EditorViewport?
    get() = RTget(this, entitySchema.viewportAttr) as EditorViewport?
    set(value) = RTset(this, entitySchema.viewportAttr, value)
}
