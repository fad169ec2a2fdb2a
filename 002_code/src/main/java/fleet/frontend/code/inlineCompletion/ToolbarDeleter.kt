/*
 * Deletes the toolbar entity inside a database change, and skips a toolbar that no longer exists,
 * so a second request does nothing.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.takeIfExists

internal class ToolbarDeleter(private val toolbar : InlineCompletionToolbarEntity): (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    toolbar.takeIfExists()?.apply(changeScope::delete)
  }
}
