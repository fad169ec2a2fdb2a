/*
 * Resolves editorconfig properties for documents and keeps per-document config sets up to date. A
 * lookup checks the document's configs in order, stopping after the first root config, and then
 * its fallback configs; within one file the last matching section wins. The plugin registers a tab
 * default for makefiles, contributes document metadata and runs workers that parse config files,
 * apply them to visible documents and merge folder configs into existing EditorConfigDocumentData.
 * Each data entity holds two variants, with and without indentation guessed from the text, and the
 * autoDetectIndentation setting picks which one is read.
 */
package fleet.frontend.editor.editorconfig

import andel.editor.MutableDocument

import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.FileAddress
import fleet.api.selfAndParents
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.EditorConfigEntity
import fleet.common.document.location
import fleet.common.document.locationFileAddress
import fleet.common.document.mediaType
import fleet.frontend.document.collectMeta
import fleet.frontend.document.documentMetaContributor
import fleet.frontend.document.querySettingsKey
import fleet.frontend.editor.EditorSettingsKeys
import fleet.frontend.editor.editorConfigDefaults
import fleet.frontend.editor.editorConfigDefaultsByMediaType
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.each
import fleet.kernel.rete.filter
import fleet.kernel.rete.map
import fleet.util.lowercaseLocaleAgnostic
import fleet.util.takeWhileInclusive
import fleet.util.openmap.OpenMap

import org.ec4j.core.EditorConfigLoader
import org.ec4j.core.Resource
import org.ec4j.core.model.Ec4jPath
import org.ec4j.core.model.EditorConfig
import org.ec4j.core.parser.ParseException

/**
 * "tab" defers to tabWidth; a number is used as is; a missing or non-numeric value falls back to
 * the tabSize setting of the document at that address, or with no document when the path is null.
 * Example: indent_size = tab and tab_width = 8 gives 8.
 */
fun EditorConfigs.indentSize(path: FileAddress?): Int =
  lookupKey("indent_size", path).let { strLevel ->
    when (strLevel) {
      "tab" -> tabWidth(path)
      else -> strLevel?.toIntOrNull()
              ?: querySettingsKey(
                EditorSettingsKeys.tabSize,
                path?.let { address -> lookupOne(DocumentFileEntity::fileAddress, address)?.document }
              )
    }
  }


/**
 * The config value is returned trimmed but not normalized; only when it is absent is the setting's
 * editorConfigName used.
 */
fun EditorConfigs.indentStyle(path: FileAddress?): String =
  lookupKey("indent_style", path) ?: querySettingsKey(
    EditorSettingsKeys.indentStyle,
    path?.let { address -> lookupOne(DocumentFileEntity::fileAddress, address)?.document }
  ).editorConfigName

/**
 * Only an exact "tab" counts, so any other spelling reads as not tab.
 */
fun EditorConfigs.isTabIndent(path: FileAddress?): Boolean =
  indentStyle(path) == "tab"

// ij_continuation_indent_size is not part of editorconfig, but is a thing in idea
fun EditorConfigs.continuationIndentSize(path: FileAddress?) =
  lookupIdeaKey("continuation_indent_size", path)?.toIntOrNull() ?: indentSize(path)

/**
 * A missing key gives false; only a value of "true", in any case, gives true.
 */
fun EditorConfigs.smartTabs(path: FileAddress?): Boolean =
  lookupIdeaKey("smart_tabs", path).toBoolean()

/**
 * A missing or non-numeric tab_width falls back to the tabSize setting.
 */
fun EditorConfigs.tabWidth(path: FileAddress?) =
  lookupKey("tab_width", path)?.toIntOrNull() ?: querySettingsKey(
    EditorSettingsKeys.tabSize,
    path?.let { address -> lookupOne(DocumentFileEntity::fileAddress, address)?.document }
  )

/**
 * Without a language this is always 120; a negative or non-numeric value also gives 120. Example:
 * a language named Kotlin reads ij_kotlin_max_line_length.
 */
fun EditorConfigs.maxLineLength(language: LanguageId?, path: FileAddress?) =
  language?.let { lookupIdeaLangKey("max_line_length", it, path)?.toIntOrNull()?.takeIf { it >= 0 } } ?: 120

/**
 * Builds the key as ij_, the lowercased language name, an underscore, then the key.
 */
fun EditorConfigs.lookupIdeaLangKey(key: String, language: LanguageId, path: FileAddress?): String? {
  val langString = language.name.lowercaseLocaleAgnostic()
  return lookupKey("ij_${langString}_$key", path)
}

fun EditorConfigs.lookupIdeaKey(key: String, path: FileAddress?): String? =
  lookupKey("ij_$key", path)

/**
 * A null address becomes the path "foo." (empty extension), so only globs such as [*] match it.
 */
fun EditorConfigs.lookupKey(key: String, path: FileAddress?): String? {
  return lookupKey(key, path.toEc4jPath(""))
}

/**
 * The first config yielding a value wins, so earlier configs override later ones; configs after
 * the first root are never read.
 */
fun EditorConfigs.lookupKey(key: String, path: Ec4jPath): String? {
  // configs are searched up to and including the first root config
  val fallback: String? = configs.asSequence().takeWhileInclusive { config -> !config.isRoot }.firstNotNullOfOrNull { config ->
    config.lookupKey(key, path)
  }

  // Fallback configs are read only when no primary config has the key, and they ignore root
  // markers.
  return fallback ?: fallbackConfigs.asSequence().firstNotNullOfOrNull { config ->
    config.lookupKey(key, path)
  }
}

/**
 * Later sections in the file override earlier ones. Example: [*] indent_size = 2 followed by
 * [*.kt] indent_size = 4 gives "4" for a.kt.
 */
private fun EditorConfig.lookupKey(key: String, ec4jPath: Ec4jPath): String? {
  val sections = sections.filter { section -> section.properties.containsKey(key) && section.glob.match(ec4jPath) }

  // The !! cannot fail here because the filter kept only sections that contain the key.
  return sections.map { section ->
    section.properties[key]!!.sourceValue.trim().toString()
  }.lastOrNull()
}

/**
 * Only a ParseException is turned into null; other exceptions propagate.
 */
fun parseEditorConfig(text: String): EditorConfig? {
  return try {
    EditorConfigLoader.default_().load(Resource.Resources.ofString(".editorconfig", text))
  }
  catch (e: ParseException) {
    null
  }
}

fun ContributionScope.editorConfigPlugin() {
  editorConfigDefaults(MediaType("text", "makefile")) { createTabEditorConfig() }
  // Configs are recomputed each time metadata is collected; the file address key is set only for
  // located documents.
  documentMetaContributor { document ->
    OpenMap {
      set(EditorConfigDocumentMetaKey, computeEditorConfigs(document))
      document.location?.fileAddress?.let { fileAddress ->
        set(FileAddressDocumentMetaKey, fileAddress)
      }
    }
  }

  worker(name = "editor config parsing") {
    parseEditorConfigsFromDocument()
  }

  // A document shown in an editor gets its data, with its folders' editorconfig files in it.
  worker(name = "editor config of visible documents") {
    DocumentEntity.each().filter(VisibleDocumentFilter).map(DocumentEditorConfigTriple).collect(applyEditorConfigs)
  }

  // Updates only data entities that already exist; a null result from the append chain keeps the
  // prior value.
  worker(name = "editor config merging") {
    DocumentEntity.each()
      .filter { document -> document.locationFileAddress != null }
      .map { document -> document to document.locationFileAddress?.relatedEditorConfig() }
      .collect { (document, relatedConfigs) ->
        val mediaType = document.mediaType
        change {
          lookupOne(EditorConfigDocumentData::document, document)?.let { data ->
            data.editorConfig = relatedConfigs.appendWithGuessedEditorConfigIfNeeded(document)
                                  .appendWithEditorConfigDefaultsIfNeeded(mediaType) ?: data.editorConfig
            data.editorConfigNoGuessing = relatedConfigs.appendWithEditorConfigDefaultsIfNeeded(mediaType)
                                          ?: data.editorConfigNoGuessing
          }
        }
      }
  }
}

/**
 * Without stored data this builds configs on the fly and creates no entity.
 */
private fun computeEditorConfigs(document: DocumentEntity): EditorConfigs {
  val isAutoIndentDetectionEnabled = querySettingsKey(EditorSettingsKeys.autoDetectIndentation, document)
  val editorConfigData = lookupOne(EditorConfigDocumentData::document, document)
  if (editorConfigData != null) {
    return if (isAutoIndentDetectionEnabled) editorConfigData.editorConfig
    else editorConfigData.editorConfigNoGuessing
  }
  else {
    // With guessing, the guess is primary and the media-type default is a fallback; without it,
    // the default goes into configs rather than fallbacks.
    return if (isAutoIndentDetectionEnabled) EditorConfigs(
      configs = listOfNotNull(guessEditorConfig(document)),
      fallbackConfigs = listOfNotNull(editorConfigDefaultsByMediaType(document.mediaType))
    )
    else EditorConfigs(listOfNotNull(editorConfigDefaultsByMediaType(document.mediaType)), emptyList())
  }
}

/**
 * No default for the media type leaves the receiver unchanged, null included; otherwise the
 * default is appended last among fallbacks, so every other config outranks it.
 */
internal fun EditorConfigs?.appendWithEditorConfigDefaultsIfNeeded(mediaType: MediaType?): EditorConfigs? {
  return when (val editorConfigDefault = editorConfigDefaultsByMediaType(mediaType)) {
    null -> this
    else -> {
      if (this == null) {
        EditorConfigs(configs = emptyList(), fallbackConfigs = listOf(editorConfigDefault))
      }
      else {
        copy(fallbackConfigs = fallbackConfigs + editorConfigDefault)
      }
    }
  }
}

/**
 * When both indentation keys are already present the guess is not applied; otherwise the guess is
 * added as the last fallback and fills only missing keys. Example: folder config with indent_style
 * = space and a guessed size of 4 gives indent_size 4.
 */
internal fun EditorConfigs?.appendWithGuessedEditorConfigIfNeeded(document: DocumentEntity): EditorConfigs? {
  val fileAddress = document.locationFileAddress
  return if (this == null) {
    // Create an editor config from scratch if none existed.
    guessEditorConfig(document)?.let { guessedConfig ->
      EditorConfigs(
        configs = emptyList(),
        fallbackConfigs = listOf(guessedConfig)
      )
    }
  }
  else {
    if (lookupKey("indent_style", fileAddress) != null && lookupKey("indent_size", fileAddress) != null) {
      // if both are defined we can respect the specified config
      this
    }
    else {
      // Some key is missing try to add it
      guessEditorConfig(document)?.let { guessed ->
        copy(fallbackConfigs = fallbackConfigs + guessed)
      } ?: this
    }
  }
}

/**
 * Directories with no EditorConfigEntity or no parsed config are skipped, and the walk stops after
 * the first root config it keeps.
 */
fun FileAddress.relatedEditorConfig(): EditorConfigs =
  EditorConfigs(
    selfAndParents
      .mapNotNull { directory -> entity<EditorConfigEntity, FileAddress>(EditorConfigEntity.fileAddressAttr, directory)?.parsedEditorConfig?.editorConfig }
      .takeWhileInclusive { config -> !config.isRoot }
      .toList(),
    emptyList()
  )

suspend fun getOrCreateEditorConfig(document: DocumentEntity): EditorConfigs {
  return if (querySettingsKey(EditorSettingsKeys.autoDetectIndentation, document)) {
    getOrCreateEditorConfigData(document).editorConfig
  }
  else {
    getOrCreateEditorConfigData(document).editorConfigNoGuessing
  }
}

// Leaves out the indentation guessed from the document text.
private suspend fun getOrCreateEditorConfigForFormatting(document: DocumentEntity): EditorConfigs {
  val editorConfigData = getOrCreateEditorConfigData(document)
  return editorConfigData.editorConfigNoGuessing
}

/**
 * Existing data is returned as is; otherwise the guess is computed before the change that stores
 * the new entity.
 */
private suspend fun getOrCreateEditorConfigData(document: DocumentEntity): EditorConfigDocumentData {
  val editorConfigData = lookupOne(EditorConfigDocumentData::document, document)
  return editorConfigData?.let {
    editorConfigData
  } ?: run {
    val editorConfig = guessEditorConfig(document)

    val editorConfigs = EditorConfigs(
      configs = listOfNotNull(editorConfig),
      fallbackConfigs = listOfNotNull(editorConfigDefaultsByMediaType(document.mediaType))
    )

    change {
      // The editorconfig files of the document's folders, parsed already, count from the first ask on: read in the
      // change that makes the data, as the merging worker updates only data that exists.
      val relatedConfigs = document.locationFileAddress?.relatedEditorConfig()?.takeIf { it.configs.isNotEmpty() }
      new(EditorConfigDocumentData::class) {
        this.document = document
        this.editorConfig = relatedConfigs?.let {
          // Folder configs come first, then the guess when keys are missing, then the media-type
          // default.
          it.appendWithGuessedEditorConfigIfNeeded(document).appendWithEditorConfigDefaultsIfNeeded(document.mediaType)
        } ?: editorConfigs
        this.editorConfigNoGuessing = relatedConfigs?.appendWithEditorConfigDefaultsIfNeeded(document.mediaType)
                                      ?: editorConfigs.copy(configs = editorConfigs.configs.filter { it !== editorConfig })
      }
    }
  }
}

private fun guessEditorConfig(documentEntity: DocumentEntity): EditorConfig? {
  val indentDetection = IndentAutoDetection.guessIndent(documentEntity.text)

  // No detected indentation means no guessed config; for tabs the detected size is ignored.
  return when (indentDetection?.indentStyle) {
    null -> null
    IndentStyle.Tab -> createTabEditorConfig()
    IndentStyle.Space -> createSpaceEditorConfig(indentDetection.size)
  }
}

private fun createSpaceEditorConfig(indentSize: Int): EditorConfig {
  // The !! holds as long as this fixed text parses.
  return parseEditorConfig(
    """
    [*]
    indent_style = space
    indent_size = $indentSize
  """.trimIndent()
  )!!
}

/**
 * Sets no indent_size, so indentSize falls back to the tabSize setting unless another config
 * supplies it.
 */
fun createTabEditorConfig() =
  parseEditorConfig(
    """
    [*]
    indent_style = tab""".trimIndent()
  )!!

/**
 * With no metadata, a single empty config is used, so every lookup misses and the helpers fall
 * back to settings.
 */
val MutableDocument.editorConfig: EditorConfigs get() = meta[EditorConfigDocumentMetaKey]
                                                        ?: EditorConfigs(listOf(EditorConfig.builder().build()), emptyList())

val DocumentEntity.editorConfig: EditorConfigs get() = collectMeta()[EditorConfigDocumentMetaKey]
                                                        ?: EditorConfigs(listOf(EditorConfig.builder().build()), emptyList())

/**
 * Present only when the metadata contributor found a location for the document.
 */
val MutableDocument.fileAddress: FileAddress? get() = meta[FileAddressDocumentMetaKey]

/**
 * Joins the path segments with "/"; a null address gives "foo." plus the extension, e.g. "foo.kt"
 * for "kt".
 */
internal fun FileAddress?.toEc4jPath(extension: String): Ec4jPath =
  Ec4jPath.Ec4jPaths.of(this?.path?.joinToString("/") ?: "foo.$extension")
