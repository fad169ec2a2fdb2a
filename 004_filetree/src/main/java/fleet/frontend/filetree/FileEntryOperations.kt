package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.parent
import fleet.api.resolveChild
import fleet.common.document.DocumentFileEntity
import fleet.common.document.documentFileId
import fleet.common.fs.fsService
import fleet.common.fs.move
import fleet.frontend.document.findDocumentApi
import fleet.frontend.editor.validateNewFile
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import fleet.frontend.filetree.fsentry.internal.children
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.filetree.fsentry.internal.scheduleFetching
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import fleet.frontend.util.fileError
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.launch

/**
 * The tooltip of a file row: the path of [entry]; none when the entry is gone.
 */
internal fun tooltipData(entry: FSEntry?): TooltipData? =
  entry?.takeIf { it.exists() }?.let { fleet.frontend.fsd.tooltipData(it.fileAddress()) }

/**
 * Whether [entry] may be renamed to [newName]: a name is given, and no other entry of its directory has it.
 * [deepestEntry] is the last folder of a compacted row; the name is that of [entry].
 */
internal fun validateName(entry: FSEntry, deepestEntry: FSEntry, newName: String, directory: Boolean): ValidationError? {
  if (!entry.exists()) return null
  val target = entry.fileAddress().parent?.resolveChild(newName) ?: return ValidationError("Cannot rename a root")
  return validateNewFile(target, newName, directory) {
    newName != entry.name && (entry.parent?.takeIf { it.exists() }?.children?.any { it.name == newName } ?: false)
  }
}

/**
 * Renames [entry] to [newName] on its file system; the error when that fails. The entry's directory is fetched again
 * so the tree shows the new name, [root]'s tree revealing it. [deepestEntry], [root] and [parent] name the row the rename came from; a
 * [combined] row (one folder of a compacted chain) renames only that folder.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun rename(
  entry: FSEntry,
  deepestEntry: FSEntry,
  root: WorkspaceTreeRoot?,
  parent: WorkspaceTreeItem?,
  newName: String,
  combined: Boolean,
): ValidationError? {
  if (!entry.exists() || newName == entry.name) return null
  validateName(entry, deepestEntry, newName, entry is FSDirectory)?.let { return it }
  val source = entry.fileAddress()
  val target = source.parent?.resolveChild(newName) ?: return ValidationError("Cannot rename a root")
  val fsService = fsService(source) ?: return ValidationError("The file system of ${source.path} is not reachable")
  // An open file moves through its document, which follows it: its tab shows the new name, and saving writes the new file.
  val documentFile = lookupOne(DocumentFileEntity::fileAddress, source)?.takeIf { it.document != null }
  (if (documentFile != null) findDocumentApi(source).move(documentFile.documentFileId(), target, false)
   else fsService.move(source.path, target.path))?.let { return fileError(it) }
  entry.parent?.let { directory -> scheduleFetching(directory, FetchRequest.FETCH_SINGLE_LEVEL) }
  // The entry of the new name is another row: the tree reveals it, so its cursor stays on the renamed row.
  (root?.entity as? WorkspaceTreeTabEntity)?.let { tab ->
    reifyFsEntryForRevealingInFilesTree(target)?.let { renamed -> change { if (tab.exists()) tab.targetEntry = renamed } }
  }
  return null
}

/**
 * Ends the renaming of [entry]: performs the rename to [newName] first when [performRename] holds and the name
 * changed; either way the entry is no longer marked as being renamed.
 */
internal fun cancelRename(performRename: Boolean, newName: String?, entry: FSEntry, deepestEntry: FSEntry, pluginScope: PluginScope) {
  pluginScope.launch {
    if (performRename && newName != null && entry.exists() && newName != entry.name) {
      rename(entry, deepestEntry, null, null, newName, false)
    }
    change {
      listOf(entry, deepestEntry).filter { it.exists() }.forEach { e ->
        lookup(RenamingFileInTreeEntity::fsEntry, e).forEach { it.delete() }
      }
    }
  }
}
