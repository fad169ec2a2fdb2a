package fleet.frontend.ui.gotoPanel

import andel.editor.MutableDocument
import andel.operation.Operation
import andel.text.TextRange
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.IOError
import fleet.api.TextReplaceProgress
import fleet.common.document.DocumentFileEntity
import fleet.common.document.editors
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.frontend.document.mutate
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.editor.edit
import fleet.frontend.localHostId
import fleet.frontend.notifications.createErrorNotification
import fleet.frontend.places.FindInPathItem
import fleet.frontend.ui.places.searchView.searchInRoot
import fleet.frontend.ui.places.searchView.toRegex
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noria.SimpleStateCell
import noria.StateCell
import java.nio.file.Files

/**
 * Replaces the matches of the text search tab in the workspace's files, one replace at a time (while
 * [replaceInProgress] holds); each finished replace bumps [requestId], so that the search runs again.
 */
internal class Replacer(
  val scope: PluginScope,
  val keyFn: (FindInPathItem) -> Pair<FileDescriptor, TextRange>,
  val replaceAnyFileNotSaved: StateCell<Boolean>,
  val requestId: StateCell<Long>,
) {
  val replaceInProgress: StateCell<Boolean> = SimpleStateCell(false)

  /** Replaces every match of [query] in the workspace's files with [replacement]. */
  fun replaceAll(query: TextSearchQuery, replacement: String) {
    if (!start()) return
    scope.saga { runReplaceAll(query, replacement, this@Replacer) }
  }

  /**
   * Replaces the match of [result] whose key is [key] (the list's cursor) with [replacement]: with no key (the cursor not
   * moved yet), the first match, which the list shows under its cursor.
   */
  fun replaceByKey(result: FindInPathResults, key: Any?, replacement: String) {
    if (!start()) return
    val item = result.found.firstOrNull { key == null || keyFn(it) == key }
    scope.saga { runReplaceByKey(item, result, replacement, this@Replacer) }
  }

  /** Marks a replace as running; false when one already is. */
  private fun start(): Boolean {
    if (replaceInProgress.value) return false
    replaceInProgress.update { true }
    return true
  }
}

/** Replaces every match of [query] in the files of the workspace roots on this machine, file by file. */
internal fun replaceAllEverywhere(query: TextSearchQuery, replacement: String): Flow<TextReplaceProgress> = flow {
  val regex = query.toRegex()
  if (regex != null && query.text.isNotEmpty()) {
    val roots = SharedWorkspaceRootEntity.all().map { it.dirAddress }.filter { it.hostId == localHostId }
    val files = roots.flatMap { root -> searchInRoot(root, query).map { it.file } }.distinct()
    for (file in files) {
      emit(replaceInFile(file) { text -> regex.replace(text, replacement.asReplacement(query)) })
    }
  }
  emit(TextReplaceProgress.Done)
}.flowOn(Dispatchers.IO)

/**
 * Replaces the given [matches] of [query] with [replacement]; a file whose text no longer holds a match where it was
 * found is left as it is and reported.
 */
internal fun replaceEverywhere(query: TextSearchQuery, replacement: String, matches: List<FindInPathItem.Match>): Flow<TextReplaceProgress> = flow {
  val regex = query.toRegex()
  if (regex != null) {
    val byFile = matches.groupBy { (it.fileDescriptor as? FileDescriptor.Address)?.fileAddress }
    for ((file, fileMatches) in byFile) {
      if (file == null) continue
      emit(replaceInFile(file) { text ->
        // From the last match back, so that the offsets of the others stay valid.
        fileMatches.sortedByDescending { it.lineStartOffset + it.matchStartInLine }.fold(text) { acc, match ->
          val start = (match.lineStartOffset + match.matchStartInLine).toInt()
          val end = (match.lineStartOffset + match.matchEndInLine).toInt()
          val found = regex.matchAt(acc, start)?.takeIf { it.range.last + 1 == end }
                      ?: throw ChangedSinceSearch(file)
          acc.replaceRange(start, end, regex.replace(found.value, replacement.asReplacement(query)))
        }
      })
    }
  }
  emit(TextReplaceProgress.Done)
}.flowOn(Dispatchers.IO)

/** Tells the user of a replace that failed: an error notification naming the file. */
internal suspend fun maybeReportError(progress: TextReplaceProgress) {
  if (progress is TextReplaceProgress.Error) {
    change { createErrorNotification("${progress.fileAddress.path}: ${progress.error.message}", "Replace failed") }
  }
}

private class ChangedSinceSearch(val file: FileAddress) : Exception("The file changed since the search")

/** The replacement as a regular expression's replacement: with its group references for a regex query, literal else. */
private fun String.asReplacement(query: TextSearchQuery): String = if (query.regex) this else Regex.escapeReplacement(this)

/**
 * Replaces in [file]'s text: an open file with unsaved edits in its document's text (as the search found it there), the
 * edits kept unsaved; any other in the file on disk.
 */
private fun replaceInFile(file: FileAddress, replace: (String) -> String): TextReplaceProgress = try {
  val edited = lookupOne(DocumentFileEntity::fileAddress, file)?.takeIf { it.isDirty }?.document
  if (edited != null) change {
    // One edit over the part that changed, so that the text around it (and the carets there) stays.
    val edit = { document: MutableDocument -> document.text.toString().let { document.edit(Operation.diff(it, replace(it))) } }
    // Through an editor of the document when there is one, so that Undo there takes the replace back.
    val editor = edited.editors.firstOrNull()
    if (editor != null) editor.edit(this) { edit(document) } else mutate(edited) { edit(this) }
  }
  else {
    val path = file.path.toNio()
    Files.writeString(path, replace(Files.readString(path)))
  }
  TextReplaceProgress.Replaced(file)
}
catch (e: ChangedSinceSearch) {
  TextReplaceProgress.Error(file, IOError.FileHashMismatch(e.message!!))
}
catch (e: Exception) {
  TextReplaceProgress.Error(file, IOError.of(e))
}
