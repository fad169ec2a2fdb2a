/*
 * Hands back the value stored at construction on every call.
 */
package fleet.frontend.editor

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault31 (
val value: Any): Function0<Any> {
  override operator  fun invoke (): Any   {
    return value
  }

}
