/*
 * Implements SplitViewEntity on top of BaseEntity. Each property reads and writes the database
 * through RTget and RTset, keyed by an attribute id that the schema object holds.
 */
package fleet.frontend.ui.components

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.frontend.navigation.EditorLocation
import fleet.frontend.navigation.ViewEntity

/**
 * The entitySchema passed in supplies the attribute ids, so instances must come from the matching
 * SplitViewEntityGeneratedSchema.
 */
internal class SplitViewEntityGeneratedImpl(
  eid: EID,
  initialized: Boolean,
  val entitySchema: SplitViewEntityGeneratedSchema,
) : BaseEntity(eid, SplitViewEntity::class, initialized), SplitViewEntity {
  /**
   * The cast checks only the erased ViewEntity type, so a stored view with another location type
   * would not fail here.
   */
  override var editorView: ViewEntity<EditorLocation>
    get() = RTget(schema = entitySchema.editorViewAttr) as ViewEntity<EditorLocation>
    set(value) = RTset(schema = entitySchema.editorViewAttr, value = value)

  /**
   * The value is not cached in this object, so each get or set goes to the database through RTget
   * or RTset.
   */
  override var splitModeEntity: PreviewSplitModeEntity
    get() = RTget(schema = entitySchema.splitModeEntityAttr) as PreviewSplitModeEntity
    set(value) = RTset(schema = entitySchema.splitModeEntityAttr, value = value)

  override var splitModeInPreviewEntity: PreviewSplitModeInPreviewEntity
    get() = RTget(schema = entitySchema.splitModeInPreviewEntityAttr) as PreviewSplitModeInPreviewEntity
    set(value) = RTset(schema = entitySchema.splitModeInPreviewEntityAttr, value = value)
}
