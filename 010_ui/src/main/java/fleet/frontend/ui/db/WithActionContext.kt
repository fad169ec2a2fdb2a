package fleet.frontend.ui.db

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import fleet.compose.theme.ActionContextCollector
import noria.NoriaContext
import noria.model.ActionContext

/**
 * [f] of the action context where [context] renders, or of the one [collector] collects when there is one (an anchor's
 * context, say); computed when read, so it follows what the context offers then.
 */
fun <T> withActionContext(context: NoriaContext, collector: ActionContextCollector?, f: (ActionContext) -> T): State<T?> =
  derivedStateOf { f(collector?.collectActionContext() ?: context.actionContext) }
