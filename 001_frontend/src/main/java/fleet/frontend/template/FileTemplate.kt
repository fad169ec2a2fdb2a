package fleet.frontend.template

import fleet.api.FileAddress
import noria.model.ActionContext

/**
 * A template that fills a new, empty file. The chooser applies one at a time, and cleans up the one
 * it replaces.
 */
interface FileTemplate {
  /** Name shown in the template chooser. */
  val name: String

  /** The content for a file named [name] (without extension) at [fileAddress], and the caret in it. */
  suspend fun apply(actionContext: ActionContext, name: String, fileAddress: FileAddress?): Result

  /** Undoes what [apply] set up besides the text; nothing by default. */
  suspend fun cleanup(actionContext: ActionContext) {}

  /** The text that replaces the whole document and the caret offset in it. */
  data class Result(val content: String, val caret: Long) {
    companion object {
      /** [content] with the caret at its start. */
      fun fromString(content: String): Result = Result(content, 0L)
    }
  }
}

/** The template the chooser opens with: the file stays empty. */
object EmptyFileTemplate : FileTemplate {
  override val name: String get() = "Empty file"

  override suspend fun apply(actionContext: ActionContext, name: String, fileAddress: FileAddress?): FileTemplate.Result =
    FileTemplate.Result.fromString("")
}

/**
 * The template that asks the AI assistant for the file's content; offered only when signed in to
 * it. No assistant answers in this build, so the file stays empty.
 */
object AiFileTemplate : FileTemplate {
  override val name: String get() = "Generate with AI"

  override suspend fun apply(actionContext: ActionContext, name: String, fileAddress: FileAddress?): FileTemplate.Result =
    FileTemplate.Result.fromString("")
}
