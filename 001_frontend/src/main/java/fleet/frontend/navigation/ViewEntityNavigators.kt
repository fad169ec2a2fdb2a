/*
 * Registers the editor view for file navigation and opens or updates editor layouts so they show
 * an EditorLocation with carets, folds, scroll position and search highlight. Navigation caret
 * positions are resolved against the document text and rebased from the location's document
 * version to the current one. They are then filtered and clipped to the document length before
 * use. openEditorLayout finds or loads the document, computes carets and folds concurrently, and
 * creates the editor in one change transaction; navigateInEditor moves carets in an existing
 * layout. areSamePlaces and areNeighbourPlaces compare locations by opened document and caret
 * positions, the latter allowing up to four lines of difference.
 */
package fleet.frontend.navigation

import andel.editor.CaretPosition
import andel.editor.EditorScrollKind
import andel.editor.moveCarets
import andel.editor.setCarets
import andel.intervals.Interval
import andel.intervals.Intervals
import andel.lines.Fold
import andel.text.TextRange

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.api.SourceRange
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.EditorEntity
import fleet.common.document.SharedOpenedFileEntity
import fleet.common.document.version
import fleet.common.util.rebase
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.navigate
import fleet.frontend.editor.scrollTo
import fleet.kernel.byUidOrNull
import fleet.kernel.change
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.common.api.ViewTypeId
import fleet.kernel.plugins.ContributionScope
import fleet.tracing.spannedScope
import fleet.util.nextLongValue

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

import noria.model.editorScheme

val editorViewTypeId = ViewTypeId<EditorLocation>("editor")

val fileAttributesNavPreprocessor: NavigationParametersPreprocessor = FileAttributesNavPreprocessorImpl

/**
 * An address becomes a file location; a document keeps its id and uses lastEditId as the version
 * that later rebasing starts from.
 */
internal fun FileDescriptor.navigationLocation(): NavigationLocation {
  return when (this) {
    is FileDescriptor.Address -> NavigationLocation.File(fileAddress)
    is FileDescriptor.Document -> NavigationLocation.Document(documentId, lastEditId)
  }
}

fun ContributionScope.editorView() {
  // Parameters that yield no EditorLocation produce no view.
  fileNavigationDispatcher(80) {
    EditorLocation.fromNavigationParameters(it)?.let { ViewLocation(editorViewTypeId, it) }
  }
}

suspend fun openEditorLayout(location: EditorLocation): EditorLayoutEntity? = spannedScope("openEditorLayout") {
  when (val l = location.location) {
    is NavigationLocation.Document -> {
      // An unknown document uid gives null and opens nothing.
      byUidOrNull<DocumentEntity>(l.documentId)?.let { document ->
        openDocumentAndNavigate(document, location)
      }
    }
    is NavigationLocation.File -> {
      // A file that already has a document is opened directly; otherwise openTextDocument loads it
      // first.
      val document = lookupOne(DocumentFileEntity::fileAddress, l.fileAddress)?.document
      if (document != null) {
        openDocumentAndNavigate(document, location)
      }
      else {
        openTextDocument(l.fileAddress) { textDocument ->
          openDocumentAndNavigate(textDocument, location)
        }
      }
    }
  }
}

suspend fun navigateInEditor(editorLayout: EditorLayoutEntity, location: EditorLocation) {
  val scrollRange = location.scrollRange
  // A location with neither carets nor a scroll range gives no carets, so the editor is left
  // unchanged.
  val carets = caretPositions(location) ?: listOf()
  val caretPositions = resolveAndFilterValidCaretPositions(editorLayout.document, location.location, carets)

  if (caretPositions.isNotEmpty()) {
    change {
      val editor = editorLayout.editor
      editor.navigate(this) {
        // With preserveMultiCaret and exactly one target, only the primary caret moves and the
        // others stay; otherwise all carets are replaced.
        if (location.preserveMultiCaret && caretPositions.size == 1) {
          val primaryCaret = editor.multiCaret.primaryCaret
          moveCarets(listOf(primaryCaret.move(caretPositions.single())))
        } else {
          setCarets(caretPositions)
        }
      }
      // Scrolls to the explicit scroll range if there is one, else to the selection of the last
      // caret.
      val range = (scrollRange?.toTextRange(editorLayout.document.text) ?: caretPositions.last().let { caret -> TextRange(caret.selectionStart, caret.selectionEnd) })

      scrollTo(editorLayout, range.start, range.end, EditorScrollKind.Gravitate, EditorScrollKind.GoldenRatio, editorLayout.editor.visible)
    }
  }
}

@Suppress("NAME_SHADOWING")
private suspend fun openDocumentAndNavigate(
  document: DocumentEntity,
  location: EditorLocation,
): EditorLayoutEntity? {
  val scrollRange = location.scrollRange
  // Carets and folds are computed concurrently, but the fold job waits for the carets so that it
  // can drop folds covering them.
  val (carets, folds) = supervisorScope {
    val carets = async {
      // If the location resolves to no usable carets, the document's default offset is used, and
      // failing that an empty list.
      caretPositions(location)?.let { carets ->
        resolveAndFilterValidCaretPositions(document, location.location, carets)
      }
      ?: DefaultNavigationOffset.offsetOrNull(document)?.let { listOf(CaretPosition(it)) } ?: listOf()
    }
    val folds = async {
      // When fold prebuilding is off or folding is disabled for this document, the result is an
      // empty fold set.
      if (!location.prebuildFolds || !querySettingsKey(EditorRenderingSettingsKeys.showFoldings, document)) {
        Intervals.empty<Fold>()
      }
      else {
        // With no default folds, null folds are passed to createEditor.
        val foldsDescriptors = DefaultFolds.defaultFolds(document) ?: return@async null
        // A fold [from, to) is kept only if no caret lies inside it; for fold 10..20, a caret at
        // 20 keeps it, while a caret at 10 or 15 drops it.
        val caretPositions = carets.await()

        // keep only folds that do not hide any caret
        Intervals.fromIntervals(foldsDescriptors.filter { fold ->
          caretPositions.all { caret -> caret.offset < fold.from || caret.offset >= fold.to }
        })
      }
    }
    carets.await() to folds.await()
  }

  return change {
    // The document may have been deleted while carets and folds were computed, in which case no
    // editor is created.
    if (!document.exists()) {
      null
    }
    else {
      val editor = createEditor(document, carets, folds)
      // Throws if the new editor has no layout.
      val editorLayout = editor.layout ?: error("failed to create editor layout for $location")

      // Same range choice as in navigateInEditor, but with no carets and no scroll range nothing
      // is scrolled.
      val range = (scrollRange?.toTextRange(document.text) ?: carets.lastOrNull()?.let { caret -> TextRange(caret.selectionStart, caret.selectionEnd) })
      range?.also {
        scrollTo(editorLayout, it.start, it.end, EditorScrollKind.Gravitate, EditorScrollKind.GoldenRatio, false)
      }

      location.searchEntryRange?.let { addSearchEntryMarkup(editor, it) }
      editorLayout
    }
  }
}

internal fun caretPositions(location: EditorLocation): List<NavigationCaretPosition>? {
  // Explicit carets take precedence; otherwise a single caret is placed at the scroll range start;
  // with neither, the result is null.
  if (location.caretPositions != null) return location.caretPositions
  val scrollRange = location.scrollRange ?: return null

  val position = when (scrollRange) {
    is NavigationRange.Offsets -> NavigationCaretPosition.Offset(scrollRange.startOffset)
    is NavigationRange.OffsetsWithUTF16Correction -> NavigationCaretPosition.OffsetWithUTF16Correction(scrollRange.startOffset,
                                                                                                       scrollRange.lineNumber,
                                                                                                       scrollRange.lineStartOffset)
  }
  return listOf(position)
}

fun areSamePlaces(first: EditorLocation?, second: EditorLocation?): Boolean {
  // Two nulls are the same place; one null is not.
  if (first == null || second == null) return first == second

  // Locations whose document is not open are never the same place.
  val firstDocument = findOpenedDocument(first) ?: return false
  val secondDocument = findOpenedDocument(second) ?: return false

  if (firstDocument != secondDocument) return false
  // Compares the stored caret lists as given, not the offsets they resolve to.
  return first.caretPositions == second.caretPositions
}

fun areNeighbourPlaces(first: EditorLocation?, second: EditorLocation?): Boolean {
  if (first == null || second == null) return first == second

  val firstDocument = findOpenedDocument(first)
  val secondDocument = findOpenedDocument(second)

  if (firstDocument != secondDocument) return false
  // Reached only when both lookups are null, so two unopened locations match by file address
  // alone.
  if (firstDocument == null || secondDocument == null) return first.location.fileAddress == second.location.fileAddress

  val firstLines = first.caretPositions ?: listOf()
  val secondLines = second.caretPositions ?: listOf()

  // Caret lists of different sizes count as neighbours.
  if (firstLines.size != secondLines.size) return true
  for ((a, b) in firstLines zip secondLines) {
    // Both calls use firstDocument, which at this point equals secondDocument.
    val diff = lineNumber(a, firstDocument, firstDocument) - lineNumber(b, firstDocument, secondDocument)
    if (kotlin.math.abs(diff) > 4) return false
  }
  return true
}

private fun lineNumber(a: NavigationCaretPosition, firstDocument: DocumentEntity, secondDocument: DocumentEntity) =
  when (a) {
    is NavigationCaretPosition.LineColumn -> a.line
    is NavigationCaretPosition.OffsetWithUTF16Correction -> a.lineNumber
    is NavigationCaretPosition.Offset -> secondDocument.text.view().lineAt(a.offset.coerceIn(0, firstDocument.text.charsCount()).toInt())
  }

private fun ChangeScope.addSearchEntryMarkup(editor: EditorEntity, searchEntryRange: NavigationRange) {
  val range = searchEntryRange.toTextRange(editor.document.text)
  // The single highlighted interval gets a fresh id and the search-results style from the editor
  // scheme.
  val interval = Interval(nextLongValue(), range.start, range.end, false, false, editorScheme.searchResults)
  new(SearchEntryMarkupEntity::class) {
    debugName = "search_entry"
    layer = 0
    this.editor = editor
    document = editor.document
    intervals = Intervals.fromIntervals(listOf(interval))
  }
}

/**
 * Resolves caret positions from navigation against valid positions in the document.
 *
 * Legit positions [0, document length]
 */
internal fun resolveAndFilterValidCaretPositions(
  documentEntity: DocumentEntity,
  navigationLocation: NavigationLocation,
  caretPositions: List<NavigationCaretPosition>,
): List<CaretPosition> {
  // The valid range includes documentLength itself, so a caret may sit just after the last
  // character.
  val documentLength = documentEntity.text.charsCount()

  return caretPositions
    .map {
      // resolve every navigation locations against the document text
      it.toCaretPosition(documentEntity.text)
    }
    .map { possiblyNotValidCaret ->
      val sourceDescriptor = FileDescriptor.Document(documentEntity.uid,
                                                     if (navigationLocation is NavigationLocation.Document) navigationLocation.version
                                                     else documentEntity.version)
      // Offsets are tagged with the location's document version, or the current version for file
      // locations, and rebased onto the current text.
      val notYetValidCaretOffset = SourcePosition(sourceDescriptor, possiblyNotValidCaret.offset).rebase().offset

      val notYetValidSelection = possiblyNotValidCaret.selectionOrNull()?.let { sel ->
        SourceRange(sourceDescriptor, sel).rebase().range
      } ?: TextRange(notYetValidCaretOffset, notYetValidCaretOffset)

      CaretPosition(
        offset = notYetValidCaretOffset,
        selectionStart = notYetValidSelection.start,
        selectionEnd = notYetValidSelection.end
      )
    }
    .filter { notYetValidCaret ->
      // main caret must be valid
      notYetValidCaret.offset in (0 .. documentLength)
    }
    .map {
      // ensure selection is clipped against document length
      if (it.selectionStart !in 0..documentLength || it.selectionEnd !in 0..documentLength) {
        // Only the selection is clipped, keeping start at or before the offset and end at or after
        // it; with length 100, offset 50 and selection -5..120, the result is 0..100.
        CaretPosition(
          offset = it.offset,
          selectionStart = it.selectionStart.coerceIn(0, it.offset),
          selectionEnd = it.selectionEnd.coerceIn(it.offset, documentLength)
        )
      }
      else {
        it
      }
    }

}

private fun findOpenedDocument(editorLocation: EditorLocation): DocumentEntity? {
  return when (val l = editorLocation.location) {
    is NavigationLocation.Document -> byUidOrNull<DocumentEntity>(l.documentId)
    is NavigationLocation.File -> {
      // A file location resolves only through an opened-file entity and gives null if the file is
      // not open.
      lookupOne(SharedOpenedFileEntity::fileAddress, l.fileAddress)?.documentEntity
    }
  }
}
