/*
 * Backs the entity's diff property with database reads and writes, keyed by the attribute id that
 * the schema object carries.
 */
package fleet.frontend.ui.editor

/* ktlint-disable */
class EditorStripeDiffEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: EditorStripeDiffEntityGeneratedSchema) : com.jetbrains.rhizomedb.impl.BaseEntity(eid, fleet.frontend.ui.editor.EditorStripeDiffEntity::class, initialized), fleet.frontend.ui.editor.EditorStripeDiffEntity {
  override var diff: fleet.frontend.ui.editor.EditorStripeDiff
    get() {
      // The stored value is cast back to EditorStripeDiff, so a value of another type throws here.
      return (com.jetbrains.rhizomedb.impl.RTget(this, entitySchema.diffAttr) as fleet.frontend.ui.editor.EditorStripeDiff)
    }
    set(value) {
      com.jetbrains.rhizomedb.impl.RTset(this, entitySchema.diffAttr, value)
    }
}
