/*
 * Returns the value given at construction, unchanged, on every call.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault43(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
