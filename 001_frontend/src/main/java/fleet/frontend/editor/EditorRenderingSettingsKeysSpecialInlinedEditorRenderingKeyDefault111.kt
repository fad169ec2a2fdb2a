/*
 * Provides the kotlinx.serialization Int serializer through a stateless zero-argument function
 * object, so the serializer is fetched only when invoke is called.
 */
package fleet.frontend.editor

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

object EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault111 : Lambda<KSerializer<Int>>(0), Function0<KSerializer<Int>> {
        override fun invoke(): KSerializer<Int> {
            return Int.serializer()
        }
      }
