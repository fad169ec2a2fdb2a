/*
 * Decides, after text is inserted in an editor, whether to start a rename. It checks the
 * auto-rename-on-typing setting and skips if the editor's focus is already in a rename input fold.
 * Otherwise it finds the editor's single LastActionTypeMemorizerEntity and goes on only when the
 * last action was navigation. A rename starts when the inserted text is an identifier according to
 * the document's idChecker, or is empty.
 */
package fleet.frontend.code.rename

import andel.editor.EditorCommandType
import andel.editor.EditorFocusPlace

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.EditorEntity
import fleet.frontend.actions.HackyRenamerEntity
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.LastActionTypeMemorizerEntity
import fleet.frontend.editor.components.EntityBasedInputFold
import fleet.frontend.editor.getLayout
import fleet.frontend.lang.idChecker.idChecker

public interface HackyRenamerEntityImpl : HackyRenamerEntity {
  public override suspend fun scheduleRenameIfNeeded(editorEntity: EditorEntity, insertedValue: String) {
    // Reading the setting value as a Boolean throws if it holds anything else.
    if (!querySettingsKey(RenameSettingKeys.autoRenameOnTyping, editorEntity.document)) return
    val idChecker = editorEntity.document.idChecker
    val editorLayout = editorEntity.getLayout()
    val focusPlace = editorLayout?.editorFocusPlace
    // Each safe cast yields null when focus is not in an entity-based rename fold, which lets the
    // rename check proceed.
    val fold = (focusPlace as? EditorFocusPlace.Fold)?.fold
    val inputFoldEntity = (fold as? EntityBasedInputFold)?.entity
    val renameInputFold = inputFoldEntity as? RenameInputFoldEntity
    // Only start a rename when no rename fold is active and the text was typed right after navigation
    if (renameInputFold == null) {
      // Finds every memorizer whose editor attribute is this editor, in the thread-bound database.
      val memorizers = lookupImpl(DbContext.threadBound.impl, LastActionTypeMemorizerEntity::editor, editorEntity,
                                  LastActionTypeMemorizerEntity::class)
      // The loop acts like single(): it throws on a second match, and the !! below throws when
      // there is no match.
      var single: LastActionTypeMemorizerEntity? = null
      var found = false
      for (element in memorizers) {
        if (found) {
          throw IllegalArgumentException(
            "Collection contains more than one matching element: $single, $element " +
            " searched prop ${LastActionTypeMemorizerEntity::editor} and value $editorEntity")
        }
        single = element
        found = true
      }
      val memorizerEntity = single!!
      val lastUserAction = memorizerEntity.lastAction
      if (lastUserAction != EditorCommandType.NAVIGATION) return
      if (idChecker.isId(insertedValue) || insertedValue.isEmpty()) {
        startRenameIfAvailable(editorEntity, false, true)
      }
    }
  }
}

/** The renamer has no attributes: a new one needs nothing set. */
internal fun HackyRenamerEntityImpl.hackyRenamerInit() = Unit
