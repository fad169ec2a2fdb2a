/*
 * Provides the kotlinx.serialization Boolean serializer through a stateless zero-argument function
 * object, so the serializer is fetched only when invoke is called.
 */
package fleet.frontend.editor

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault102 : Lambda<KSerializer<Boolean>>(0), Function0<KSerializer<Boolean>> {
        override fun invoke(): KSerializer<Boolean> {
            return Boolean.serializer()
        }
      }
