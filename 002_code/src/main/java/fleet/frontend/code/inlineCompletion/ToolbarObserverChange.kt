/*
 * Database change that deletes the given toolbar entity only if it still exists, so running it
 * after the toolbar is gone does nothing.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.takeIfExists

internal class ToolbarObserverChange(private val toolbar: InlineCompletionToolbarEntity) : (ChangeScope) -> Unit {
    override fun invoke(changeScope: ChangeScope) {
        toolbar.takeIfExists()?.let { changeScope.delete(it) }
    }
}
