package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show
import fleet.frontend.navigation.ViewEntity

/** Shows the terminal view [terminalView] already open in [window] and gives it the focus. */
internal class FocusExistingTerminal(
  private val terminalView: ViewEntity<*>,
  private val window: WindowEntity?,
) : (ChangeScope) -> Unit {
  override fun invoke(changeScope: ChangeScope) {
    val opts = window?.let { ShowOpts(window = it, focus = true) } ?: ShowOpts(focus = true)
    changeScope.show(terminalView as LayoutEntity, opts)
  }
}

/** Applies [change] (a change written as a function object) to this change: `this apply SomeChange(...)`. */
internal infix fun <T> ChangeScope.apply(change: (ChangeScope) -> T): T = change(this)
