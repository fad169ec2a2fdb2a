/*
 * Wraps a fixed value as a no-argument function that returns it.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault7(
  val value: kotlin.Any
): Function0<kotlin.Any?> {
  override fun invoke(): kotlin.Any? = value
}
