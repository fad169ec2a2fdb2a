package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.HostId
import fleet.api.TextMatch
import fleet.api.resolveChild
import fleet.common.document.DocumentFileEntity
import fleet.frontend.places.FindInPathItem
import fleet.frontend.ui.places.searchView.findInPathItem

/**
 * The item of [textMatch], a match of a text search in the files under [rootAddress] on the host [hostId]: the file is
 * the match's relative path under the root, and the match's line is placed in it (its start offset and index) from the
 * file's text (an open file's document's); a file that cannot be read any more has the match's line start at the match.
 */
internal fun findInPathItemFromTextMatch(textMatch: TextMatch, hostId: HostId, rootAddress: FileAddress): FindInPathItem {
  val segments = textMatch.relativePath.split('/').filter { it.isNotEmpty() }
  val file = FileAddress(hostId, segments.fold(rootAddress.path) { path, name -> path.resolveChild(name) })
  val text = lookupOne(DocumentFileEntity::fileAddress, file)?.document?.text?.toString()
             ?: runCatching { file.path.toNio().toFile().readText() }.getOrNull()
  val start = textMatch.start.toInt()
  val lineStart = if (text != null && start <= text.length) text.lastIndexOf('\n', start - 1) + 1 else start
  val lineIndex = text?.let { t -> (0 until minOf(lineStart, t.length)).count { t[it] == '\n' } } ?: 0
  return findInPathItem(FileDescriptor.Address(file), segments.lastOrNull() ?: rootAddress.path.name, textMatch.line, lineStart.toLong(),
                        lineIndex.toLong(), textMatch.start, textMatch.end, rootAddress,
                        segments.dropLast(1).joinToString("/").ifEmpty { null })
}
