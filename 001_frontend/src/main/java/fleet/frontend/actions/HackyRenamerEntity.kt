package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.EditorEntity

/**
 * The one entity (a singleton, written by the code part) that starts a rename when the user types
 * over an identifier right after navigating to it; editor callbacks that ask for a rename call it.
 */
interface HackyRenamerEntity : LegacyEntity {
  suspend fun scheduleRenameIfNeeded(editorEntity: EditorEntity, typedText: String)
}
