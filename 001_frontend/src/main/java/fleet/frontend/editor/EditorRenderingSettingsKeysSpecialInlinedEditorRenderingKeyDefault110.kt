/*
 * Zero-argument function that returns the value captured at construction, unchanged, on every
 * call.
 */
package fleet.frontend.editor

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault110(private val `$value`: Any) :
      Lambda<Any>(0), Function0<Any> {
        override fun invoke() = `$value`
      }
