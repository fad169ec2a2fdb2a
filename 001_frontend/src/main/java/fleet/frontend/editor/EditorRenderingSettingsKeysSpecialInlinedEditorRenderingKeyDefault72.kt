/*
 * Returns the value given at construction, typed as nullable Any.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault72(
  val value: kotlin.Any
): Function0<kotlin.Any?> {
  override fun invoke(): kotlin.Any? = value
}
