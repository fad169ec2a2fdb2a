package fleet.frontend.fus

import com.jetbrains.fus.reporting.schema.StringEventField
import fleet.api.FileAddress
import fleet.api.name
import fleet.common.document.DocumentEntity
import fleet.common.document.languageId

/**
 * Values that the usage reports take from files and documents.
 */
object ReportUtil {
  /**
   * The type of a file as reports name it: its extension in lower case, or its whole name when it has
   * none (such as "Dockerfile"); [NONE] without a file.
   */
  fun getFileType(fileAddress: FileAddress?): String {
    val name = fileAddress?.name ?: return NONE
    val dot = name.lastIndexOf('.')
    return if (dot > 0 && dot < name.length - 1) name.substring(dot + 1).lowercase() else name
  }

  /**
   * The language of a document, as its code profile holds it; [NONE] when it has none.
   */
  fun getLanguageId(document: DocumentEntity): String = document.languageId?.id ?: NONE

  /** What the reports say for a missing file type or language. */
  const val NONE: String = "none"

  /**
   * A string field whose reportable values are those that [allowedValues] gives, read when first needed.
   */
  class StringFieldValidatedByAllowedValues(id: String, description: String, allowedValues: () -> Collection<String>) :
    StringEventField(id, description) {
    override val allowedValues: List<String>? by lazy { allowedValues().toList() }
  }
}
