/*
 * Hands back the value it was constructed with, unchanged, on each invocation.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault46(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
