/*
 * Adapts an editor entity stored in the database to the MutableEditor interface, reading and
 * writing layout, scroll, focus and composable-range state through entity fields inside the
 * supplied ChangeScope. Metadata and components are gathered once at construction into mutable
 * maps, while the layout view reads the entity's layout on every access. Commands are wrapped in a
 * document command whose undo scope is kept in meta, so nested calls reuse it. Listener entities
 * are told only after the outermost command ends.
 */
package fleet.frontend.editor

import andel.editor.DocumentComponent
import andel.editor.EditorCommandKey
import andel.editor.EditorCommandType
import andel.editor.EditorFocusPlace
import andel.editor.EditorLayout
import andel.editor.EditorMeta
import andel.editor.EditorScrollCommand
import andel.editor.MutableEditor
import andel.editor.MutableMultiCaret
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LinesCache
import andel.lines.Postline
import andel.text.TextRange
import andel.undo.UndoGroupKey
import andel.undo.UndoLog
import andel.undo.UndoScope

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.document.DbMutableDocument
import fleet.common.document.EditorEntity
import fleet.common.document.getGlobalUndoModel
import fleet.common.document.startCommand
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.layout.addToNavigationHistory
import fleet.util.openmap.BoundedOpenMap
import fleet.util.openmap.Key
import fleet.util.openmap.MutableBoundedOpenMap

class DbMutableEditor(
    val dbEditor: EditorEntity,
    val changeScope: ChangeScope,
    override val document: DbMutableDocument,
) : MutableEditor {

  /**
   * Starts empty, because collectMeta adds nothing; command uses it to hold the running command
   * type and its undo scope.
   */
  override val meta: MutableBoundedOpenMap<EditorMeta, Any> = collectMeta(dbEditor).mutable()

  override val components: MutableBoundedOpenMap<MutableEditor, DocumentComponent> = collectComponents(changeScope, dbEditor).mutable()

  override val multiCaret: MutableMultiCaret = DbMutableMultiCaret(this)

  override val layout: EditorLayout
  get() = object : EditorLayout {
    // linesCache and inlays dereference the layout with !!, so they throw when the entity has no
    // layout, while the other getters fall back to empty intervals.
    override val linesCache: LinesCache
    get() = dbEditor.layout!!.linesCache

    override val inlays: Intervals<*, Inlay>
    get() = dbEditor.layout!!.editorMarkup.inlays

    override val folds: Intervals<*, Fold>
    get() = dbEditor.layout?.editorMarkup?.folds ?: Intervals.empty()

    override val postlines: Intervals<*, Postline>
    get() = dbEditor.layout?.editorMarkup?.postlines ?: Intervals.empty()

    override val interlines: Intervals<*, Interline>
    get() = dbEditor.layout?.editorMarkup?.interlines ?: Intervals.empty()

    override fun unfold(affectedFolds: List<Interval<*, Fold>>) {
      // Unfolding is a toggle with nothing to fold; it does nothing when there is no layout.
      dbEditor.layout?.toggleFolds(fold = emptyList(), unfold = affectedFolds)
    }
  }

  override val undoLog: UndoLog
    get() = getGlobalUndoModel(dbEditor.user).getDocumentUndoLog(document.dbDocument.uid)

  override val scrollCommand: EditorScrollCommand?
    get() =  dbEditor.layout?.scrollCommand

  override fun scrollTo(scrollCommand: EditorScrollCommand) {
    val editorLayout = dbEditor.layout
    if (editorLayout != null) {
      val oldScrollCommand = editorLayout.scrollCommand
      // Each request gets a timestamp one above the one it replaces, so a repeated identical
      // target still differs: a previous timestamp of 4 gives 5, and no previous command gives 1.
      editorLayout.scrollCommand = scrollCommand.copy(
        timestamp = (oldScrollCommand?.timestamp ?: 0L) + 1L
      )
    }
  }

  override fun switchFocus(place: EditorFocusPlace) {
    dbEditor.layout?.editorFocusPlace = place
  }

  override val oneLine: Boolean
    get() = false

  override val writable: Boolean
    get() = dbEditor.document.writable

  override fun command(commandType: EditorCommandType, groupKey: UndoGroupKey, command: (UndoScope) -> Unit) {
    // && binds tighter than ||, so non-edit commands always run, while EDIT and GENERATED_EDIT run
    // only when the document is writable.
    if (commandType != EditorCommandType.EDIT && commandType != EditorCommandType.GENERATED_EDIT || writable) {
      val winningCommandType = run {
        val userCommand = meta.get(EditorCommandKey)
        // The enclosing command's type, if any, competes with this one and the greater wins under
        // the type's natural ordering.
        listOfNotNull(userCommand, commandType).max()
      }
      dbEditor.layout.also { editorLayout ->
        editorLayout?.userActionTimestamp = System.currentTimeMillis() to winningCommandType
      }
      if (meta.contains(EditorCommandKey)) {
        // nested command: run inside the undo scope of the enclosing one
        command(meta[EditorCommandUndoScope]!!)
      }
      else {
        // Recording the type marks that a command is running, so any command call made from inside
        // the block takes the nested branch.
        meta[EditorCommandKey] = winningCommandType
        document.dbDocument.startCommand(changeScope, dbEditor.user, groupKey.toAttributes(), dbEditor, null).use {
          // Nested calls read this scope, so their changes join the same undo step as the outer
          // command.
          meta[EditorCommandUndoScope] = it.undoScope
          command(it.undoScope)
          meta.remove(EditorCommandUndoScope)
        }
        meta.remove(EditorCommandKey)
        // Only the outermost call reaches this point, and listeners receive its own commandType
        // rather than the winning type.
        dbEditor.lookup(EditorCommandListenerEntity::editor).forEach {
          it.commandFinished(commandType)
        }
      }
    }
    else {
      with(changeScope) {
        showEditorNotification(dbEditor, dbEditor.multiCaret.primaryCaret.offset, null, "Document is read-only")
      }
    }
  }

  override fun addHistoryPlace() {
    // Finds the layout entity through its editor reference; nothing is recorded when the layout or
    // its owning tab is absent.
    dbEditor.lookupOne(EditorLayoutEntity::editor)?.let { editorLayout ->
      editorLayout.ownerTab()?.addToNavigationHistory(changeScope, ignoreDuplicating = false)
    }
  }

  override var composableTextRange: TextRange?
    get() = dbEditor.composableTextRangeEntity?.range
    set(value) {
      // The old range entity is deleted before any new one is created, so a null value simply
      // clears the range.
      dbEditor.composableTextRangeEntity?.also { changeScope.delete(it) }
      if (value != null) {
        changeScope.new(ComposableTextRangeEntity::class) {
          this.document = dbEditor.document
          this.editor = dbEditor
          this.range = value
        }
      }
    }

  companion object {
    fun collectMeta(dbEditor: EditorEntity): MutableBoundedOpenMap<EditorMeta, Any> {
      val editorMeta = MutableBoundedOpenMap.empty<EditorMeta, Any>()
      return editorMeta
    }

    fun collectComponents(changeScope: ChangeScope, dbEditor: EditorEntity): BoundedOpenMap<MutableEditor, DocumentComponent> {
      val res = MutableBoundedOpenMap.emptyBounded<MutableEditor, DocumentComponent>()
      // Each component entity linked to this editor is converted within the change scope and
      // stored under its own editor key.
      dbEditor.lookup(EditorComponentEntity<*>::editor).forEach { c ->
        @Suppress("UNCHECKED_CAST")
        val key = c.editorKey as Key<DocumentComponent, MutableEditor>
        val component = c.asComponent(changeScope)
        res.set(key, component)
      }
      return res
    }
  }
}
