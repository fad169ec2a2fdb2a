/*
 * Returns the value fixed at construction, unchanged, on every invocation.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault4 (
val value: Any): Function0<Any> {
  override operator  fun invoke (): Any   {
    return value
  }

}
