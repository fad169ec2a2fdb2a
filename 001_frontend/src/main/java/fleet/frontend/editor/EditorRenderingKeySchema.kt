package fleet.frontend.editor

import fleet.schema.common.Schema
import fleet.schema.common.schemaForType
import kotlin.reflect.typeOf

/** The schema of an editor rendering key that gives none: the one of its type, with its default value. */
@PublishedApi
internal inline fun <reified T : Any> editorRenderingKeySchema(lazyValue: Lazy<T>): Schema =
  schemaForType(typeOf<T>(), lazyValue.value)
