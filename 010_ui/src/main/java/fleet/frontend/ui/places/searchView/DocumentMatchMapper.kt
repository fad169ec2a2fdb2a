package fleet.frontend.ui.places.searchView

import andel.text.Text
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.relativePath
import fleet.frontend.places.FindInPathItem
import kotlin.jvm.internal.Ref
import kotlin.ranges.LongRange

/**
 * Transforms a range from a document match into a FindInPathItem.
 * Always returns true.
 */
internal class DocumentMatchMapper(
    private val fileDescriptor: FileDescriptor,
    private val fileName: String,
    private val text: Text,
    private val workspaceDir: FileAddress,
    private val workspaceDirs: List<FileAddress>,
    private val freshlyFoundItems: MutableMap<SearchItemIdentity, FindInPathItem>,
    private val foundItems: Ref.ObjectRef<Set<SearchItemIdentity>>,
    private val addedItems: MutableList<FindInPathItem>,
) : suspend (LongRange) -> Boolean {
  override suspend fun invoke(range: LongRange): Boolean {
    // For an address, only the directory segments are kept, joined with "/", so [src, main, A.kt]
    // gives "src/main"; a document, a file right in a workspace dir, or an address outside all workspace dirs, gets null.
    val item = createFindInPathItem(
      fileDescriptor = fileDescriptor,
      fileName = fileName,
      fileLine = text.lineAtCharOffset(range.first),
      range = range,
      file = workspaceDir,
      relativePath = when (fileDescriptor) {
        is FileDescriptor.Address -> relativePath(fileDescriptor.fileAddress, workspaceDirs)?.second?.dropLast(1)?.joinToString("/")?.ifEmpty { null }
        is FileDescriptor.Document -> null
      }
    )
    val itemIdentity = item.searchItemIdentity
    // A repeated identity replaces the earlier item.
    freshlyFoundItems[itemIdentity] = item

    // Only identities missing from the previous found set count as newly added.
    if (!foundItems.element.contains(itemIdentity)) {
      addedItems.add(item)
    }

    // Never false, whatever the match.
    return true
  }
}
