/*
 * Holds one captured value and returns that same reference on every invoke.
 */
package fleet.frontend.editor

internal class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault92(
  private val value: Any
) : Function0<Any> {
  override fun invoke(): Any = value
}
