/*
 * Defines a parameter-info popup entity that attaches to an editor as a document component. When
 * that component is committed, it starts a saga, bound to the entity, that runs
 * updateShowParameterInfo. The entity is deleted if the saga ends with a cause. It stores the
 * results, a show-all flag and the service it depends on.
 */
package fleet.frontend.code.parameter

import andel.editor.DocumentComponent
import andel.editor.EditorComponentKey
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.code.parameter.ParameterInfoService
import fleet.frontend.code.CodePlugin
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import fleet.protocol.code.parameterInfo.ParameterInfoResult

public sealed interface ParameterInfoEntity : EditorPopupEntity {
  override val editorKey: EditorComponentKey<DocumentComponent>
    get() = Companion

  /**
   * The companion is the single component key shared by every ParameterInfoEntity, since editorKey
   * returns it.
   */
  companion object : EditorComponentKey<DocumentComponent>


  public override fun asComponent(changeScope: ChangeScope): DocumentComponent {
    val state = this
    return object : DocumentComponent {
      override fun onCommit() {
        val pluginScope = findPluginScope(CodePlugin)
        // A non-null completion cause means the saga did not finish normally, and only then is the
        // entity removed.
        pluginScope.saga(state) { updateShowParameterInfo(state) }.invokeOnCompletion {
          if (it != null) {
            // The delete runs as a separate asynchronous change in the plugin scope, not inside
            // the completion handler itself.
            pluginScope.changeAsync { delete(state) }
          }
        }
      }
    }
  }

  public var infos: List<ParameterInfoResult>

  public var showAll: Boolean

  /**
   * The entity is deleted together with the referenced [ParameterInfoService]
   */
  @CascadeDeleteBy
  public var parameterInfoService: ParameterInfoService?
}
