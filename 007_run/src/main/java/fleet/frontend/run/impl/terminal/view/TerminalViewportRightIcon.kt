/*
 * Gives an action the AI assistant icon key when its default presentation is tagged as an AI
 * feature, and null otherwise.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.gotoPanel.AI_FEATURE_ACTION_TAG

import noria.model.Action
import noria.model.ThemeKey

internal object TerminalViewportRightIcon : (Action) -> ThemeKey<String>? {
  override fun invoke(action: Action): ThemeKey<String>? =
    if (action.defaultPresentation.tags.contains(AI_FEATURE_ACTION_TAG))
      IconKeys.Ai.assistant
    else null
}
