/*
 * Returns the value supplied to the constructor, unchanged, on each call.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault58(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
