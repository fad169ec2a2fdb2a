package fleet.frontend.ui.layout.window

import noria.NoriaContext

/** An entry of the window's header bar, provided by the service it belongs to. */
internal class WindowHeaderBarKey(val name: String)

/** The entries of the window's header bar. */
internal object WindowHeaderBarKeys {
  val branchSelector = WindowHeaderBarKey("branchSelector")
  val profilingWidget = WindowHeaderBarKey("profilingWidget")
  val loginProfileButton = WindowHeaderBarKey("loginProfileButton")
}

/**
 * The header bar's entry [key]. The entries come from the host's version control, profiler and sign-in services, which
 * this program does not have: none is drawn.
 */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.headerBar(key: WindowHeaderBarKey) {}

/** The popup of the header bar's entry [key]; none, as for [headerBar]. */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.headerPopup(key: WindowHeaderBarKey) {}
