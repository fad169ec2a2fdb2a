package fleet.frontend.ui.gotoPanel

import fleet.frontend.layout.DialogEntity
import noria.model.ActionContext

/**
 * The goto panel shown as a dialog of a window: the action context it was opened in, the providers it
 * shows (the base provider first, the active one last) and the query typed so far.
 */
interface GotoPanel : DialogEntity {
  var actionContext: ActionContext?
  var scopes: List<GotoProviderFactory<*>>
  var currentQuery: String?
}

/** The provider whose tab the panel is on. */
internal fun GotoPanel.baseScope(): GotoProviderFactory<*> = scopes.first()

/** The provider the panel searches with now (a child of the base one, or the base one). */
internal fun GotoPanel.activeScope(): GotoProviderFactory<*> = scopes.last()
