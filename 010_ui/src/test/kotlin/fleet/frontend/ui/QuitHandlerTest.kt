package fleet.frontend.ui

import fleet.dock.api.DockExit
import fleet.frontend.FrontendPlugin
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import noria.windowManagement.extensions.QuitHandlerResult
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

/** A part that asks before the application quits, and refuses. */
private class RefusesToQuit : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = RefusesToQuit

  override fun ContributionScope.load(pluginScope: PluginScope) {
    closeApplicationInterceptor(priority = 10) { CloseInterceptorResult.CANCEL_CLOSE }
  }
}

class QuitHandlerTest {
  @Test
  fun `the application quits when every close interceptor lets it, and not when one refuses`() {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    var quit = false
    // Only the safe-quit interceptor of the UI plugin asks: with no quit shortcut pressed it lets the quit go on.
    assertEquals(QuitHandlerResult.PERFORM_QUIT, QuitHandler(DockExit { quit = true }).result())
    PluginHost.load(RefusesToQuit())
    try {
      assertEquals(QuitHandlerResult.CANCEL_QUIT, QuitHandler(DockExit { quit = true }).result())
    }
    finally {
      PluginHost.unload(RefusesToQuit)
    }
    assertFalse(quit, "the launcher was told to quit")
    assertEquals(QuitHandlerResult.PERFORM_QUIT, QuitHandler(DockExit { quit = true }).result())
  }
}
