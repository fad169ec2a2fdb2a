// Stand-in for the host's fleet.api locations: a place in the workspace that the frontend can navigate to
// (a file, a document, an offset or a range in one, a directory), and a location resolved later.
package fleet.api

import andel.text.TextRange
import fleet.api.codeinsight.ProtocolIcon
import fleet.api.topology.ProviderId
import fleet.util.UID
import kotlinx.serialization.Serializable

interface Location {
  object Unknown : Location
}

/** A location inside one file, given by the address or by the open document. */
interface LocationInFile : Location {
  val file: FileDescriptor
  val fileAddress: FileAddress? get() = file.fileAddress
}

@Serializable
sealed class FileDescriptor : LocationInFile {
  override val file: FileDescriptor get() = this

  @Serializable
  data class Address(override val fileAddress: FileAddress) : FileDescriptor()
  @Serializable
  data class Document(val documentId: UID, val lastEditId: UID?) : FileDescriptor() {
    override val fileAddress: FileAddress? get() = null
  }
}

data class SourcePosition(override val file: FileDescriptor, val offset: Long) : LocationInFile {
  constructor(file: FileDescriptor, offset: Int) : this(file, offset.toLong())
}

@Serializable
data class SourceRange(override val file: FileDescriptor, @Serializable(with = TextRangeSerializer::class) val range: TextRange) : LocationInFile

/** A text range on the wire: its start and end. */
object TextRangeSerializer : kotlinx.serialization.KSerializer<TextRange> {
  private val delegate = kotlinx.serialization.builtins.LongArraySerializer()
  override val descriptor = kotlinx.serialization.descriptors.SerialDescriptor("fleet.api.TextRange", delegate.descriptor)
  override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: TextRange) =
    encoder.encodeSerializableValue(delegate, longArrayOf(value.start, value.end))
  override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): TextRange =
    decoder.decodeSerializableValue(delegate).let { TextRange(it[0], it[1]) }
}

/** A symbol in a file: its own range, and the range to show around it. */
data class SymbolLocation(
  override val file: FileDescriptor,
  val targetRange: TextRange,
  val visibleRange: TextRange? = null,
) : LocationInFile

data class Directory(val fileAddress: FileAddress) : Location

/** The range to show when navigating to [this]. */
fun LocationInFile.navigationRange(): LongRange = when (this) {
  is SourcePosition -> offset..offset
  is SourceRange -> range.start until range.end
  is SymbolLocation -> (visibleRange ?: targetRange).let { it.start until it.end }
  else -> 0L..0L
}

/** A location that its provider resolves when the frontend opens it. */
@Serializable
data class LazyLocation(val providerId: ProviderId, val title: String, val icon: ProtocolIcon?, val data: String)
