package fleet.frontend.filetree.fsentry.internal

import kotlinx.coroutines.sync.Mutex

class NewFsDirectoryInit(
  private val name: String,
  private val parent: FSDirectory?,
  private val caseSensitivity: Boolean,
  private val hidden: Boolean,
  private val alsoInit: (FSDirectory) -> Unit,
) : (FSDirectory) -> Unit {
  override fun invoke(entity: FSDirectory) {
    entity.name = name
    entity.parent = parent
    // The key is derived from parent and name, so a null parent gives no key, as a root has.
    entity.key = parent?.childKey(name)
    entity.caseSensitivity = caseSensitivity
    entity.hidden = hidden
    entity.mutex = Mutex()
    // Runs last, so it sees every field already set and may override them.
    alsoInit(entity)
  }
}
