/*
 * Gives back the value held since construction, unchanged, on every call.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault64(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
