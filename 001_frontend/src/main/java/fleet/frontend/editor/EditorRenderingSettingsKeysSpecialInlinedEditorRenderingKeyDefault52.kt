/*
 * Returns the constructor's value unchanged on every call, with no other work.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault52(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
