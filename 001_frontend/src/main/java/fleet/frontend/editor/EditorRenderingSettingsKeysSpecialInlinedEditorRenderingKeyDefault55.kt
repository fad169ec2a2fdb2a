/*
 * Gives back the value captured at construction, unchanged, whenever it is invoked.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault55(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
