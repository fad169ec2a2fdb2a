package fleet.frontend.ui.components

import androidx.compose.runtime.Composable
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.ActionMenuItem
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.actions.collectActions
import noria.ReadScope
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.ThemeKey
import noria.model.Trigger

/**
 * Creates a menu item for [trigger] if an action is associated with the trigger.
 */
@Composable
fun ReadScope.ActionMenuItem(
  trigger: Trigger,
  collector: ActionContextCollector,
  name: String? = null,
  hideDisabled: Boolean = false,
  displayIcon: Boolean = false,
  rightIcon: ThemeKey<String>? = null,
  closePopup: Boolean = true
): MenuItem.Action? =
  ActionMenuItem(trigger, collector.collectActionContext(), name,
    hideDisabled = hideDisabled, displayIcon = displayIcon, rightIcon = rightIcon, closePopup = closePopup)


/**
 * A wrapper around fleet.compose.theme.components.ActionMenuItem that provides a default
 * application of [CommonDataKeys.invokedFromMenu]
 */
@Composable
fun ReadScope.ActionMenuItem(trigger: Trigger,
                             editorActionContext: ActionContext,
                             name: String? = null,
                             paragraphStyle: NoriaParagraphStyle = NoriaParagraphStyle.oneLine,
                             hideDisabled: Boolean = false,
                             displayIcon: Boolean = false,
                             rightIcon: ThemeKey<String>? = null,
                             closePopup: Boolean = true,
                             forceEnabled: Boolean = false,
                             showShortcut: Boolean = true,
): MenuItem.Action? {
  // Mark the context as invoked from a menu.
  val preparedActionContext =
    editorActionContext.put(CommonDataKeys.invokedFromMenu, Unit, 0)
  // Only the first collected action becomes the item. If the trigger has no action, null is
  // returned and no item is made. The marked context is used for both collecting and the item, so
  // both see the invokedFromMenu flag.
  return collectActions(preparedActionContext, trigger).firstOrNull()
    ?.let { (a, _) ->
      ActionMenuItem(a, preparedActionContext, name, paragraphStyle, hideDisabled = hideDisabled,
        displayIcon = displayIcon, rightIcon = rightIcon, closePopup = closePopup,
        forceEnabled = forceEnabled, showShortcut = showShortcut)
    }
}

/**
 * The item for [trigger] that is always in the menu (the form that gives [forceEnabled] and [showShortcut]): the
 * action's item, or, when no action answers [trigger], a disabled item named [name].
 */
@Composable
fun ReadScope.ActionMenuItem(trigger: Trigger,
                             editorActionContext: ActionContext,
                             name: String,
                             paragraphStyle: NoriaParagraphStyle,
                             forceEnabled: Boolean,
                             showShortcut: Boolean,
): MenuItem.Action =
  ActionMenuItem(trigger, editorActionContext, name, paragraphStyle, hideDisabled = false,
    forceEnabled = forceEnabled, showShortcut = showShortcut)
    ?: MenuItem.Action(text = name, name = name, enabled = false)
