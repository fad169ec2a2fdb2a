/*
 * Extension properties and functions on editor entities cover several things: looking up the
 * single entity tied to an editor (layout, multi-caret, rendered range, scroll-to-end), merging
 * editor and document markup, running edit and navigation commands, and creating editors. The
 * direct lookups call lookupImpl on the thread-bound DbContext, so a database context must be
 * bound, and they throw IllegalArgumentException as soon as a second match turns up. Edit and
 * navigation calls go through command, then mutateNoCommand, which hands the body a
 * DbMutableEditor built on the document's mutation. createEditor gets a possibly shared editor
 * entity, and initEditorLocalEntities then attaches per-editor entities, some of them in later
 * async changes. The Query extensions at the end express the same editor and document relations
 * for reactive queries.
 */
package fleet.frontend.editor

import andel.CapturedOffset
import andel.captureCaretPosition
import andel.editor.CaretPosition
import andel.editor.Editor
import andel.editor.EditorCommandType
import andel.editor.EditorScrollKind
import andel.editor.MultiCaret
import andel.editor.MutableEditor
import andel.editor.defaultGroupKey
import andel.editor.setCaretAtOffset
import andel.intervals.Intervals
import andel.intervals.IntervalsQuery
import andel.intervals.plus
import andel.lines.Fold
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import andel.text.TextRange
import andel.undo.UndoGroupKey

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.DbMutableDocument
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.MultiCaretEntity
import fleet.common.document.asDocument
import fleet.common.document.editLog
import fleet.common.document.editors
import fleet.common.document.maybeShared
import fleet.common.document.multiCaretEntity
import fleet.frontend.frontendPluginScope
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.document.mutate
import fleet.frontend.onDispose
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.distinct
import fleet.kernel.rete.getOne
import fleet.kernel.rete.lookup
import fleet.kernel.rete.Query
import fleet.tracing.span

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Finds the EditorLayoutEntity whose editor attribute is this entity, or null if there is none.
 * The loop throws on the second element it meets, so at most one layout may reference an editor.
 */
val EditorEntity.layout: EditorLayoutEntity?
  get() {
    val entities = lookupImpl(DbContext.threadBound.impl, EditorLayoutEntity::editor, this, EditorLayoutEntity::class)
    var single: EditorLayoutEntity? = null
    var found = false
    for (element in entities) {
      if (found) {
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element")
      }
      single = element
      found = true
    }
    return single
  }

/**
 * Reads the primary caret offset and pairs it with the document's current edit log, so the offset
 * is tied to the document state it was read from.
 */
public val EditorEntity.capturedPrimaryCaretOffset: CapturedOffset
  get() {
    val offset = multiCaret.primaryCaret.offset
    return CapturedOffset(offset, document.editLog)
  }

/**
 * Goes through multiCaretEntity, unlike multiCaretOrNull below, which tolerates a missing
 * MultiCaretEntity.
 */
public val EditorEntity.multiCaret: MultiCaret
  get() = this.multiCaretEntity.asMultiCaret()

/**
 * Returns null when no MultiCaretEntity references this editor. With two or more, the error
 * message also names the searched property and value.
 */
public val EditorEntity.multiCaretOrNull: MultiCaret?
  get() {
    val prop = MultiCaretEntity::editor
    val entities = lookupImpl(DbContext.threadBound.impl, prop, this, MultiCaretEntity::class)
    var single: MultiCaretEntity? = null
    var found = false
    for (element in entities) {
      if (found) {
        val s = " searched prop $prop and value $this"
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element $s")
      }
      single = element
      found = true
    }
    val entity = single
    return entity?.asMultiCaret()
  }

/**
 * Starts from the layout's own interlines, or an empty collapsed-dropping intervals when there is
 * no layout or markup. It then adds, with plus, the interlines of every DocumentMarkupEntity
 * attached to the document. Markup entities with null interlines add an empty query.
 */
val EditorEntity.allInterlines: IntervalsQuery<Long, Interline>
  get() {
    val fold = lookupImpl(DbContext.threadBound.impl, DocumentMarkupEntity::document, document, DocumentMarkupEntity::class)
    // allInterlines: layout.interlines + all document interlines
    var accumulator = (layout?.editorMarkup?.interlines
                       ?: Intervals.droppingCollapsed().empty()) as IntervalsQuery<Long, Interline>
    fold.forEach {
      val entity = it as DocumentMarkupEntity
      accumulator += (entity.interlines ?: IntervalsQuery.empty())
    }
    return accumulator
  }

/**
 * Same merge as allInterlines, but for inlays, starting from IntervalsQuery.empty() when the
 * layout has no inlays.
 */
val EditorEntity.allInlays: IntervalsQuery<Long, Inlay>
  get() {
    val fold = lookupImpl(DbContext.threadBound.impl, DocumentMarkupEntity::document, document, DocumentMarkupEntity::class)
    // allInlays: layout.inlays + all document inlays
    val query: IntervalsQuery<Long, Inlay> = layout?.editorMarkup?.inlays ?: IntervalsQuery.empty()
    var accumulator = query
    fold.forEach {
      val entity = it as DocumentMarkupEntity
      accumulator += entity.inlays ?: IntervalsQuery.empty()
    }
    return accumulator
  }

/**
 * The start value is cast to a query keyed by Any so that document postlines can be added to it,
 * which is why the result's key type is a star.
 */
val EditorEntity.allPostlines: IntervalsQuery<*, Postline>
  get() {
    val fold = lookupImpl(DbContext.threadBound.impl, DocumentMarkupEntity::document, document, DocumentMarkupEntity::class)
    // allPostlines: layout.postlines + all document postlines
    val query = (layout?.editorMarkup?.postlines ?: IntervalsQuery.empty()) as IntervalsQuery<Any, Postline>
    var accumulator = query
    fold.forEach {
      val entity = it as DocumentMarkupEntity
      accumulator += entity.postlines ?: IntervalsQuery.empty()
    }
    return accumulator
  }

/**
 * The oneLine flag is passed unchanged to EditorFromEntity.
 */
fun EditorEntity.asEditor(oneLine: Boolean): Editor = EditorFromEntity(this, oneLine)

/**
 * Runs f on a DbMutableEditor over this editor, the change scope and the document's mutable form.
 * No command type or undo group is applied here; callers that need them go through command.
 */
fun EditorEntity.mutateNoCommand(changeScope: ChangeScope, f: DbMutableEditor.() -> Unit) {
  document.mutate(changeScope) { f(DbMutableEditor(this@mutateNoCommand, changeScope, (it as DbMutableDocument))) }
}

/**
 * edit, generatedEdit and navigate differ only in the EditorCommandType they pass, and in the
 * default undo group key derived from it.
 */
fun EditorEntity.edit(changeScope: ChangeScope,
                      undoGroupKey: UndoGroupKey = defaultGroupKey(EditorCommandType.EDIT),
                      f: MutableEditor.() -> Unit) {
  command(changeScope, EditorCommandType.EDIT, undoGroupKey, f)
}

fun EditorEntity.generatedEdit(changeScope: ChangeScope,
                               undoGroupKey: UndoGroupKey = defaultGroupKey(EditorCommandType.GENERATED_EDIT),
                               f: MutableEditor.() -> Unit) {
  command(changeScope, EditorCommandType.GENERATED_EDIT, undoGroupKey, f)
}

fun EditorEntity.navigate(changeScope: ChangeScope,
                          undoGroupKey: UndoGroupKey = defaultGroupKey(EditorCommandType.NAVIGATION),
                          f: MutableEditor.() -> Unit) {
  command(changeScope, EditorCommandType.NAVIGATION, undoGroupKey, f)
}

/**
 * Moves the caret to startOffset, records a history place, then scrolls so that
 * startOffset..endOffset is in view. An editor without a layout still gets the caret move but no
 * scroll. By default endOffset equals startOffset, horizontal scroll is Gravitate and vertical is
 * GoldenRatio.
 */
fun EditorEntity.navigate(changeScope: ChangeScope,
                          startOffset: Long,
                          endOffset: Long = startOffset,
                          xKind: EditorScrollKind = EditorScrollKind.Gravitate,
                          yKind: EditorScrollKind = EditorScrollKind.GoldenRatio,
                          animate: Boolean = true): Unit {
  // Inside the lambda, this is the MutableEditor receiver, so the entity is captured first so its
  // layout can be reached.
  val editor = this
  navigate(changeScope, f = {
    setCaretAtOffset(startOffset)
    addHistoryPlace()
    editor.layout?.let { changeScope.scrollTo(it, startOffset, endOffset, xKind, yKind, animate) }
  })
}

/** Puts the caret at [matchFrom], the match [matchFrom, matchUntil] scrolled into view across as [scroll] says. */
fun EditorEntity.navigate(changeScope: ChangeScope, matchFrom: Long, matchUntil: Long, scroll: EditorScrollKind): Unit =
  navigate(changeScope, matchFrom, matchUntil, xKind = scroll)

/**
 * Wraps f with commandBody and runs it as a command of the given type and undo group, inside the
 * mutable editor that mutateNoCommand provides.
 */
private fun EditorEntity.command(changeScope: ChangeScope,
                                 commandType: EditorCommandType,
                                 undoGroupKey: UndoGroupKey = defaultGroupKey(commandType),
                                 f: MutableEditor.() -> Unit) =
  mutateNoCommand(changeScope) {
    command(commandType, undoGroupKey, commandBody(f, this))
  }

/**
 * Starts two workers: one runs frontendEditorEntityHandler for each EditorEntity, the other runs
 * the scroll-to-end handler for each ScrollToTheEndOfUpdate entity.
 */
fun ContributionScope.frontendEditorInitializer() {
  worker("frontend editor initializer") {
    launchOnEachEntity<EditorEntity>(frontendEditorEntityHandler())
  }

  worker("scroll to end") {
    launchOnEachEntity<ScrollToTheEndOfUpdate>(scrollToTheEndOfUpdateHandler())
  }
}

/**
 * The layout, preview-tab reset and last-action entities are created only when the editor has no
 * layout yet. Editor component entities are scheduled by the loop further down on every call.
 */
internal fun ChangeScope.initEditorLocalEntities(editor: EditorEntity, defaultFolds: Intervals<Long, Fold>?) {
  span("initEditorLocalEntities") {
    if (editor.layout == null) {
      val document = editor.document
      new(EditorLayoutEntity::class) {
        // The initializer lambda runs first, and the assignments after it set editor, document and
        // defaultFolds last.
        InitEditorLocalEntitiesLayoutLambda(editor, document, defaultFolds)(this)
        this.editor = editor
        this.document = document
        this.defaultFolds = defaultFolds
      }.onDispose(layoutDisposer(editor))
      new(ResetPreviewTabEditorComponentEntity::class) {
        this.editor = editor
      }
      new(LastActionTypeMemorizerEntity::class) {
        this.editor = editor
      }
    }
  }
  val pluginScope = frontendPluginScope()
  // Each editor component type is created in its own async change, after the current change, with
  // its initializer applied once editor is set.
  for ((entityType, initializer) in editorComponents()) {
    pluginScope.changeAsync {
      // the editor may already be gone when the async change runs
      if (editor.exists()) {
        new(entityType) {
          this.editor = editor
          initializer(this)
        }
      }
    }
  }
}

/**
 * Binds the caret positions to the document and passes them to the initializer given to
 * maybeShared, which returns the editor. Local entities are then set up for it, and the editor is
 * returned.
 */
fun ChangeScope.createEditor(
  document: DocumentEntity,
  caretPositions: List<CaretPosition>,
  defaultFolds: Intervals<Long, Fold>? = null,
): EditorEntity = span("createEditor") {
  val me = currentUser()
  val currentDocument = document.asDocument()
  // Each caret position is captured against the document as it is at this moment.
  val versionedCaretPositions = caretPositions.map { currentDocument.captureCaretPosition(it) }
  val doc = document.asDocument()
  val maybeEditor = maybeShared(
    document,
    maybeEditorInitializer(
      document,
      me,
      versionedCaretPositions,
      doc
    )
  )
  // The !! throws NullPointerException if maybeShared yields no editor.
  val editor = maybeEditor!!
  initEditorLocalEntities(editor, defaultFolds)
  editor
}

/**
 * Makes sure one ScrollToTheEndOfUpdate entity references this editor. The first lookup, outside
 * any change, avoids opening a change when the entity already exists.
 */
suspend fun EditorEntity.scrollToTheEndOnUpdate() {
  val editor = this
  val property = ScrollToTheEndOfUpdate::editorEntity
  val entities = lookupImpl(DbContext.threadBound.impl, property, editor, ScrollToTheEndOfUpdate::class)
  var single: ScrollToTheEndOfUpdate? = null
  var found = false
  for (element in entities) {
    if (found) {
      val s = " searched prop $property and value $editor"
      throw IllegalArgumentException("Collection contains more than one matching element: $single, $element $s")
    }
    single = element
    found = true
  }
  if (single == null) {
    change {
      // look up again inside the change and create the entity only if it is still missing
      val existing = lookupImpl(DbContext.threadBound.impl, property, editor, ScrollToTheEndOfUpdate::class)
      var current: ScrollToTheEndOfUpdate? = null
      var currentFound = false
      for (element in existing) {
        if (currentFound) {
          val s = " searched prop $property and value $editor"
          throw IllegalArgumentException("Collection contains more than one matching element: $current, $element $s")
        }
        current = element
        currentFound = true
      }
      // Only when the second lookup finds nothing is the entity created, in defaultPart, with
      // editorEntity pointing at this editor.
      current ?: new(ScrollToTheEndOfUpdate::class, defaultPart) {
        editorEntity = editor
      }
    }
  }
}

/**
 * Returns the text-range StateFlow of the single RenderedTextRangeEntity for this editor, or null
 * if there is none.
 */
public val EditorEntity.renderedTextRangeFlow: StateFlow<TextRange>?
  get() {
    val prop = RenderedTextRangeEntity::editor
    val entities = lookupImpl(DbContext.threadBound.impl, prop, this, RenderedTextRangeEntity::class)
    var single: Any? = null
    var found = false
    for (element in entities) {
      if (found) {
        val s = " searched prop $prop and value $this"
        throw IllegalArgumentException("Collection contains more than one matching element: $single, $element $s")
      }
      single = element
      found = true
    }
    val entity = single as RenderedTextRangeEntity?
    return entity?.textRange
  }

/**
 * When the entity exists, its StateFlow is updated in place without a database change. Otherwise
 * an async change is scheduled through updateRenderedTextRangeHandler, so the range is not
 * readable via renderedTextRangeFlow until that change runs.
 */
fun EditorEntity.updateRenderedTextRange(pluginScope: PluginScope, textRange: TextRange) {
  val prop = RenderedTextRangeEntity::editor
  val entities = lookupImpl(DbContext.threadBound.impl, prop, this, RenderedTextRangeEntity::class)
  var single: Any? = null
  var found = false
  for (element in entities) {
    if (found) {
      val s = " searched prop $prop and value $this"
      throw IllegalArgumentException("Collection contains more than one matching element: $single, $element $s")
    }
    single = element
    found = true
  }
  val entity = single as RenderedTextRangeEntity?
  if (entity != null) {
    entity.textRange.update { textRange }
  } else {
    pluginScope.changeAsync(updateRenderedTextRangeHandler(this@updateRenderedTextRange, textRange))
  }
}

/**
 * Keeps editors that some VisibleEditorEntity references and maps back to that editor. distinct
 * makes an editor referenced by several VisibleEditorEntity entries appear once.
 */
val Query<out EditorEntity>.visible: Query<EditorEntity>
  get() = lookup(VisibleEditorEntity::editor).getOne(VisibleEditorEntity::editor).distinct()

/**
 * All editor entities whose document attribute is this document.
 */
val Query<DocumentEntity>.editors: Query<EditorEntity>
  get() = lookup(EditorEntity::document)

val Query<out EditorEntity>.document: Query<DocumentEntity>
  get() = getOne(EditorEntity::document)

val Query<DocumentEntity>.visibleEditors: Query<EditorEntity>
  get() = editors.visible

/**
 * True when at least one editor of the document has a VisibleEditorEntity, and false for a
 * document with no editors.
 */
val DocumentEntity.visible: Boolean
  get() = editors.any { e ->
    !lookupImpl(DbContext.threadBound.impl, VisibleEditorEntity::editor, e, VisibleEditorEntity::class).isEmpty()
  }
