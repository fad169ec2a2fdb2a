/*
 * Builds a Schema for Boolean from typeOf<Boolean>() and the captured `$lazyValue`, calling
 * schemaForType again on each invoke.
 */
package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.reflect.typeOf

class EditorRenderingSettingsKeysSpecialInlinedEditorRenderingKeyDefault106(private val `$lazyValue`: Lazy<*>) :
      Lambda<Schema>(0), Function0<Schema> {
        /**
         * Reading .value runs the Lazy initializer on first access only.
         */
        override fun invoke() = schemaForType(typeOf<Boolean>(), `$lazyValue`.value)
      }
