package fleet.frontend.ui.gotoPanel

import fleet.api.FileAddress
import fleet.common.fs.RelativePath
import fleet.util.UID

sealed class GotoFileItem(val id: Any) {
  data class Document(val documentId: UID, val fileName: String, val groupTitle: String? = null, val selected: Boolean) : GotoFileItem("$fileName:$documentId")

  data class FileItem(
    val fileName: String,
    val fileAddress: FileAddress,
    val relativePath: RelativePath?,
    val offset: Long?,
    val groupTitle: String? = null,
    val selected: Boolean
  ) : GotoFileItem("$fileName:$fileAddress:$offset")

  /**
   * Each separator gets a fresh Any() as its id, so no two separators ever share an id.
   */
  class Separator : GotoFileItem(Any())
}

/** This item shown at the head of a group titled [title]; a separator has no group and stays as it is. */
fun GotoFileItem.withGroup(title: String): GotoFileItem = when (this) {
  is GotoFileItem.FileItem -> copy(groupTitle = title)
  is GotoFileItem.Document -> copy(groupTitle = title)
  is GotoFileItem.Separator -> this
}
