/*
 * Loads the debugger plugin. It registers the breakpoint entity and passes its contribution scope
 * to a series of registration helpers, in the order written.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugBreakpointEntity
import fleet.frontend.entityInterlineRenderer
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope

class DebugPlugin : Plugin<Unit> {
    override val key: Plugin.Key<Unit> = Companion

    override fun ContributionScope.load(pluginScope: PluginScope) {
        this.register(DebugBreakpointEntity)
        attachDebuggerEntrypoint(this)
        breakpointsTab(this, pluginScope)
        editorRunAndDebugPanel(this)
        exceptionGotoProvider(this)
        installDebugActions(this)
        registerDebugActionIds(this)
        registerDebugConsole(this)
        registerDebugView(this)
        // Breakpoint settings interline entities are drawn by a renderer that holds on to the
        // plugin scope.
        this.entityInterlineRenderer(BreakpointSettingsInterlineEntity::class, DebugPluginLoadRenderer(pluginScope))
    }

    /**
     * The companion object serves as this plugin's key.
     */
    companion object : Plugin.Key<Unit>
}
