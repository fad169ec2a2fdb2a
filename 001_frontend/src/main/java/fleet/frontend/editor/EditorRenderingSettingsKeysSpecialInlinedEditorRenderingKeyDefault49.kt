/*
 * Returns the stored value exactly as it was passed to the constructor, every time.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault49(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
