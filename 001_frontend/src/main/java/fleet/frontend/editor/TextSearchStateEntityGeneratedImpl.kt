/*
 * Backs TextSearchStateEntity with database attributes. Each getter reads with RTget by the id
 * stored in its TextSearchStateEntityGeneratedSchema and casts to the declared type, and each
 * setter writes with RTset under that id.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import andel.EditLog
import fleet.common.document.EditorEntity
import kotlinx.collections.immutable.PersistentList

/**
 * The cast to PersistentList<TextSearchWorker> is not checked at runtime for its element type,
 * hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
internal class TextSearchStateEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TextSearchStateEntityGeneratedSchema,
) : BaseEntity(eid, TextSearchStateEntity::class, initialized), TextSearchStateEntity {
  override var editLog: EditLog
    get() = RTget(this, entitySchema.editLogAttr) as EditLog
    set(value) = RTset(this, entitySchema.editLogAttr, value)

  override var lastEditor: TextSearchEditor
    get() = RTget(this, entitySchema.lastEditorAttr) as TextSearchEditor
    set(value) = RTset(this, entitySchema.lastEditorAttr, value)

  override var searchSession: TextSearchSessionEntity
    get() = RTget(this, entitySchema.searchSessionAttr) as TextSearchSessionEntity
    set(value) = RTset(this, entitySchema.searchSessionAttr, value)

  /**
   * SearchWorkerCreators has only val fields, so changing current or next means storing a new
   * instance here.
   */
  override var searchWorkerCreators: SearchWorkerCreators
    get() = RTget(this, entitySchema.searchWorkerCreatorsAttr) as SearchWorkerCreators
    set(value) = RTset(this, entitySchema.searchWorkerCreatorsAttr, value)

  override var searchWorkers: PersistentList<TextSearchWorker>
    get() = RTget(this, entitySchema.searchWorkersAttr) as PersistentList<TextSearchWorker>
    set(value) = RTset(this, entitySchema.searchWorkersAttr, value)
}
