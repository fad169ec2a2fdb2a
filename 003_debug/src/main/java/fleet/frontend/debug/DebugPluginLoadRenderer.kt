/*
 * Wraps breakpoint settings interline rendering in the three-argument function shape that renderer
 * registration expects, and carries the plugin scope along.
 */
package fleet.frontend.debug

import fleet.frontend.editor.components.EntityBasedInterline
import fleet.kernel.plugins.PluginScope
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.ui.components.editor.EditorData

internal class DebugPluginLoadRenderer (private val pluginScope: PluginScope): (NoriaContext, EntityBasedInterline, BoundedOpenMap<EditorData, Any>) -> Unit {

    /**
     * Builds the view from the plugin scope again on each call and forwards all three arguments to
     * it.
     */
    override fun invoke(context: NoriaContext, interlineEntity: EntityBasedInterline, editorData: BoundedOpenMap<EditorData, Any>) {
        (breakpointSettingsInterlineEntityView(this.pluginScope).invoke(context, interlineEntity, editorData))

    }

}
