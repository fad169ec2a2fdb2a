/*
 * Database change that runs showInlineCompletionToolbar for the stored completion entity inside a
 * ChangeScope and returns the resulting toolbar entity.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.ChangeScope

internal class ToolbarIntroductionChange(private val completionEntity: InlineCompletionEntity) : (ChangeScope) -> InlineCompletionToolbarEntity {
    override fun invoke(changeScope: ChangeScope): InlineCompletionToolbarEntity =
        changeScope.showInlineCompletionToolbar(completionEntity)
}
