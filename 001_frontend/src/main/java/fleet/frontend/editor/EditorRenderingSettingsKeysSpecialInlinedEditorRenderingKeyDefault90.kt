/*
 * A stateless singleton, callable as () -> KSerializer, that hands out the generated
 * FontFeaturesSetting serializer on each invoke.
 */
package fleet.frontend.editor

import kotlinx.serialization.KSerializer

internal object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault90 :
    Function0<KSerializer<FontFeaturesSetting>> {
  override fun invoke(): KSerializer<FontFeaturesSetting> = FontFeaturesSetting.serializer()
}
