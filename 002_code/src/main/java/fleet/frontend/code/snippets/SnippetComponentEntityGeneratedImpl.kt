/*
 * Implements SnippetComponentEntity on the entity store, so no property keeps a value in the
 * object itself: each one reads or writes the database attribute whose id entitySchema gives for
 * it. Getters call RTget and cast the result to the declared type, and setters hand the new value
 * to RTset. Instances come from SnippetComponentEntityGeneratedSchema.create, which supplies the
 * eid, the initialized flag and itself as entitySchema.
 */
package fleet.frontend.code.snippets

import andel.EditLog
import andel.editor.Caret
import andel.intervals.Intervals
import fleet.common.document.EditorEntity
import fleet.util.UID
import noria.model.components.editor.MarkupData
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

/**
 * eid and initialized go straight to BaseEntity together with the interface class; entitySchema
 * stays public and supplies the attribute id that every accessor below looks up.
 */
public class SnippetComponentEntityGeneratedImpl(
  eid: Int, initialized: kotlin.Boolean,
  public val entitySchema: SnippetComponentEntityGeneratedSchema
) : BaseEntity(eid, SnippetComponentEntity::class, initialized), SnippetComponentEntity {
  public override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(p1) {
      RTset(this, entitySchema.editorAttr, p1)
    }

  public override var currentPlaceholderIndex: Int
    get() = RTget(this, entitySchema.currentPlaceholderIndexAttr) as Int
    set(p1) {
      RTset(this, entitySchema.currentPlaceholderIndexAttr, p1)
    }

  public override var availablePlaceholderIndices: List<Int>
    get() = RTget(this, entitySchema.availablePlaceholderIndicesAttr) as List<Int>
    set(p1) {
      RTset(this, entitySchema.availablePlaceholderIndicesAttr, p1)
    }

  /**
   * The only nullable property: its cast to BackendSnippetOptions? lets a stored null through,
   * whereas a null read by any other getter fails its non-null cast.
   */
  public override var backendOptions: BackendSnippetOptions?
    get() = RTget(this, entitySchema.backendOptionsAttr) as BackendSnippetOptions?
    set(p1) {
      RTset(this, entitySchema.backendOptionsAttr, p1)
    }

  public override var originalCarets: List<Caret>
    get() = RTget(this, entitySchema.originalCaretsAttr) as List<Caret>
    set(p1) {
      RTset(this, entitySchema.originalCaretsAttr, p1)
    }

  public override var primaryCaretId: UID
    get() = RTget(this, entitySchema.primaryCaretIdAttr) as UID
    set(p1) {
      RTset(this, entitySchema.primaryCaretIdAttr, p1)
    }

  public override var snippetIntervals: Intervals<Long, MarkupData>
    get() = RTget(this, entitySchema.snippetIntervalsAttr) as Intervals<Long, MarkupData>
    set(p1) {
      RTset(this, entitySchema.snippetIntervalsAttr, p1)
    }

  public override var currentPlaceholders: Intervals<Long, MarkupData>
    get() = RTget(this, entitySchema.currentPlaceholdersAttr) as Intervals<Long, MarkupData>
    set(p1) {
      RTset(this, entitySchema.currentPlaceholdersAttr, p1)
    }

  public override var borderMarkupIntervals: Intervals<Long, MarkupData>
    get() = RTget(this, entitySchema.borderMarkupIntervalsAttr) as Intervals<Long, MarkupData>
    set(p1) {
      RTset(this, entitySchema.borderMarkupIntervalsAttr, p1)
    }

  public override var emptyPlaceholderIntervals: Intervals<Long, MarkupData>
    get() = RTget(this, entitySchema.emptyPlaceholderIntervalsAttr) as Intervals<Long, MarkupData>
    set(p1) {
      RTset(this, entitySchema.emptyPlaceholderIntervalsAttr, p1)
    }

  public override var availableChoices: Map<Int, List<String>>
    get() = RTget(this, entitySchema.availableChoicesAttr) as Map<Int, List<String>>
    set(p1) {
      RTset(this, entitySchema.availableChoicesAttr, p1)
    }

  /**
   * capturedAt names the edit log that the interval fields are valid for; rebase bridges from it
   * to the current log, so setting it without moving those intervals along would shift them
   * through the wrong edits.
   */
  public override var capturedAt: EditLog
    get() = RTget(this, entitySchema.capturedAtAttr) as EditLog
    set(p1) {
      RTset(this, entitySchema.capturedAtAttr, p1)
    }
}
