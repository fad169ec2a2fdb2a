/*
 * For a plugin scope, asynchronously schedules a change that deletes the captured editor entity.
 */
package fleet.frontend.editor

import fleet.common.document.EditorEntity
import fleet.kernel.plugins.PluginScope

internal class InitEditorLocalEntitiesScopeLambda(private val editor: EditorEntity) : (PluginScope) -> Unit {
  override fun invoke(scope: PluginScope) {
      scope.changeAsync(InitEditorLocalEntitiesDeleteLambda(editor))
  }
}
