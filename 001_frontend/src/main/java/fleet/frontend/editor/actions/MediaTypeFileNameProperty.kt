/*
 * Provides a settable property reference to the mediaType of a media type file-name detection
 * entity, so code that takes property references can read and write it.
 */
package fleet.frontend.editor.actions

import fleet.api.workspace.document.MediaType
import fleet.common.language.MediaTypeFileNameDetectionSharedEntity

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MediaTypeFileNameProperty : MutablePropertyReference1Impl(
  MediaTypeFileNameDetectionSharedEntity::class.java, "mediaType",
  "getMediaType()Lfleet/api/workspace/document/MediaType;", 0
) {
  override fun get(receiver: Any?): Any? {
    // The receiver must be the detection entity; any other type fails the cast.
    return (receiver as MediaTypeFileNameDetectionSharedEntity).mediaType
  }

  override fun set(receiver: Any?, value: Any?) {
    (receiver as MediaTypeFileNameDetectionSharedEntity).mediaType = value as MediaType?
  }
}
