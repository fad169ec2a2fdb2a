/*
 * Returns its constructor argument unchanged every time it is invoked.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault61(private val value: Any) : () -> Any {
  override fun invoke(): Any {
    return `value`
  }
}
