/*
 * Changes one property of a JSON settings document by editing its text, and inserts the property
 * when it is missing. Each entry point reparses the current text inside a single `change`, finds
 * the root object and the property node by comparing the quoted key, and applies one text
 * operation. Afterwards it runs a callback that, for the committing path, mirrors the new value
 * into `FileSettingsPropertyEntity` rows, and then saves the file. `findOrInitializeInDocument`
 * follows the same parse-and-locate path but returns the value's offset, writing the default value
 * first when the key is missing.
 */
package fleet.frontend.settings.changer

import andel.operation.Op
import andel.operation.Operation
import andel.operation.compose
import andel.text.Text

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.getOptional
import com.jetbrains.rhizomedb.getRequired

import fleet.api.OpenMode
import fleet.com.intellij.json.JsonElementTypes
import fleet.common.document.DocumentEntity
import fleet.common.document.documentFileEntity
import fleet.common.document.maybeShared
import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.settings.SettingsChanger
import fleet.common.settings.SettingsKey
import fleet.common.settings.SharedSettingsFile
import fleet.common.settings.getDocument
import fleet.common.settings.querySettingsKey
import fleet.frontend.document.mutate
import fleet.frontend.document.plainSaveFile
import fleet.frontend.navigation.openTextDocument
import fleet.frontend.settings.getOrCreateFrontendSettingsFile
import fleet.frontend.settings.notification.SettingsNotificationType
import fleet.frontend.settings.notification.createSettingsNotification
import fleet.kernel.Durable
import fleet.kernel.change
import fleet.kernel.withKey
import fleet.lang.intellij.common.IntellijMarkersAST
import fleet.language.json.parser.JsonIndentOptions
import fleet.language.json.parser.getInsertJsonObjectPropertiesOperation
import fleet.language.json.parser.getJsonConfigUpdateOperation
import fleet.language.json.parser.jsonParser
import fleet.language.json.parser.toJsonElement
import fleet.util.CancellationToken
import fleet.util.logging.KLoggers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Text-based `SettingsChanger` for JSON files; the only state it keeps is the lazily created
 * logger.
 */
class JsonSettingsChanger : SettingsChanger {
  /**
   * `oldValue` is the value the caller expects the file to hold; if the file now decodes to
   * something else, the edit is dropped.
   */
  internal suspend fun <T : Any>  changePropertyWithSerializer(
    documentEntity: DocumentEntity,
    key: SettingsKey<T>,
    oldValue: T,
    newValue: T,
    serializer: KSerializer<T>,
  ) {
    changePropertyTextAndCommit(
      documentEntity, key, oldValue, newValue, serializer
    )
  }

  /**
   * Passing null for the old value and the serializer skips the stale-value check, and the empty
   * callback means no database rows are written; the file is still saved.
   */
  internal suspend fun forceChangeProperty(
    documentEntity: DocumentEntity,
    key: SettingsKey<*>,
    newValue: JsonElement,
  ) {
    changePropertyText(
      documentEntity, key.key, null, null, newValue
    ) {}
  }

  /**
   * @return the start offset of the value in the assigned `"key": value`, or `null` if it cannot be determined
   */
  override suspend fun <T : Any> findOrInitializeInDocument(
    documentEntity: DocumentEntity,
    settingsKey: SettingsKey<T>,
  ): Long? {
    val serializer = settingsKey.kSerializer
    // The default value is encoded up front, so a serializer failure throws before any parsing or
    // editing happens.
    val defaultValue = Json.encodeToJsonElement(serializer, settingsKey.defaultValue)
    val key = settingsKey.key
    val indentOptions = getJsonIndentOptions(documentEntity)
    // Parsing and editing happen in one `change`, so the offsets come from the same text that gets
    // edited.
    return change {
      val markersAst = jsonParser.parse(
        documentEntity.text,
        cancellationToken = CancellationToken.NonCancellable
      ) as IntellijMarkersAST

      val base = markersAst.root().firstChild()
      if (base == null || base.type != JsonElementTypes.OBJECT) {
        val isBlankText = documentEntity.text.charSequence().all { it.isWhitespace() }
        // For text that is neither blank nor a JSON object, `resolveEmptyFile` only warns and
        // notifies, so null is returned.
        resolveEmptyFile(documentEntity, key, defaultValue, indentOptions)
        if (!isBlankText) return@change null
        "\"$key\": ".length + 2L + indentOptions.indent.length
      } else {
        val children = generateSequence(base.firstChild()) { it.nextSibling() }
        val allProperties = children
          .filter { it.type == JsonElementTypes.PROPERTY }

        if (allProperties.none()) {
          // An object with no properties is expected to begin with `{`; any other first child
          // gives null and no edit.
          val afterLCurly = children.first()
          if (afterLCurly.type != JsonElementTypes.L_CURLY) return@change null
          mutate(documentEntity) {
            // This insertion uses a fixed four-space indent and ignores `indentOptions`; for `{`
            // ending at 1 and key `a`, the returned offset is 1 + 10 = 11.
            edit(Operation.insertAt(afterLCurly.endOffset,
                                    "\n    \"$key\": $defaultValue\n",
                                    documentEntity.text.charsCount()))
          }
          afterLCurly.endOffset + "\n    \"$key\": ".length
        }
        else {
          // The match compares raw node text with `"key"` exactly, so a key spelled with different
          // escapes does not match and a new property would be added.
          val settingProperty = allProperties.firstOrNull {
            it.firstChild()?.text.toString() == "\"$key\"" && it.lastChild() != null
          }
          if (settingProperty != null) {
            // found the property
            return@change settingProperty.lastChild()?.startOffset
          }

          // didn't find the property, let's add it
          val changeOperation = getInsertJsonObjectPropertiesOperation(base,
                                                                       key,
                                                                       defaultValue,
                                                                       indentOptions)
          mutate(documentEntity) {
            edit(changeOperation)
          }
          // The edited text is not reparsed, so the value's offset is derived from the operation
          // itself.
          var offsetBefore = 0L
          // Retains add their length. The first Replace whose insert holds a quote adds the
          // characters before that quote plus the key prefix, and the loop stops there. Other
          // Replaces add their length after the edit. Example: Retain 10 followed by an insert
          // starting with comma, newline and two spaces before `"a": 1` gives 10 + 4 + 5 = 19.
          for (op in changeOperation.ops) {
            when (op) {
              is Op.Retain -> offsetBefore += op.len
              is Op.Replace -> if (op.insert.contains("\"")) {
                offsetBefore += op.insert.takeWhile {
                  it != '"'
                }.length + "\"$key\": ".length
                break
              }
              else {
                offsetBefore += op.lenAfter
              }
            }
          }
          offsetBefore
        }
      }
    }
  }

  /**
   * Repairs blank text by writing a new object; for any other non-object text it only reports the
   * problem.
   */
  private fun ChangeScope.resolveEmptyFile(
    documentEntity: DocumentEntity,
    key: String,
    newValue: JsonElement,
    indentOptions: JsonIndentOptions,
  ) {
    if (documentEntity.text.charSequence().all { it.isWhitespace() }) {
      val rootObjectNode = (jsonParser.parse(
        Text.makeText("{}"),
        cancellationToken = CancellationToken.NonCancellable
      ) as IntellijMarkersAST).root().firstChild()!!
      // for empty file need to put `{}` explicitly, because otherwise
      // `new Insert until 0` Operation is generated,
      // and it does not result in a change in the text buffer
      mutate(documentEntity) {
        // The insert operation is built against a parsed `{}`, so it is composed after the replace
        // and applies to the replaced text rather than the original.
        edit(compose(
          Operation.replaceAt(0L, documentEntity.text.charSequence().toString(), "{}", documentEntity.text.charsCount()),
          getInsertJsonObjectPropertiesOperation(rootObjectNode, key, newValue, indentOptions)
        ))
      }
    }
    else {
      // Nothing is edited in this branch, so the malformed content stays as it is.
      log.warn { "Settings file is an incorrect JSON object" }
      createSettingsNotification(
        "Settings error",
        "Setting file content should be a correct JSON object. It should be fixed manually.",
        SettingsNotificationType.ERROR,
      )
    }
  }

  /**
   * Encoding happens before `changePropertyText` runs, so a value that cannot be encoded is only
   * logged; the text is not touched and nothing is committed.
   */
  private suspend fun <T : Any> changePropertyTextAndCommit(
    documentEntity: DocumentEntity,
    key: SettingsKey<*>,
    oldValue: T?,
    newValue: T,
    valueSerializer: KSerializer<T>,
  ) {
    try {
      changePropertyText(
        documentEntity, key.key, oldValue, valueSerializer,
        Json.encodeToJsonElement(valueSerializer, newValue)
      ) {
        commitNewValue(documentEntity, newValue, key)
      }
    }
    catch (e: SerializationException) {
      log.warn { "The settings property ${key.key} has not been changed. Failed to encode $newValue to JsonElement with serializer $valueSerializer: $e" }
    }
  }

  /**
   * `afterChangeFn` runs inside the same `change`, and only on the paths that actually edit the
   * text.
   */
  private suspend fun <T : Any> changePropertyText(
    documentEntity: DocumentEntity,
    key: String,
    oldValue: T?,
    valueSerializer: KSerializer<T>?,
    newValue: JsonElement,
    afterChangeFn: (ChangeScope.() -> Unit),
  ) {
    val indentOptions = getJsonIndentOptions(documentEntity)
    change {
      val markersAst = jsonParser.parse(
        documentEntity.text,
        cancellationToken = CancellationToken.NonCancellable
      ) as IntellijMarkersAST

      val base = markersAst.root().firstChild()
      if (base == null || base.type != JsonElementTypes.OBJECT) {
        val isBlankText = documentEntity.text.charSequence().all { it.isWhitespace() }
        resolveEmptyFile(documentEntity, key, newValue, indentOptions)
        // The callback runs only when the text was blank, because only then did `resolveEmptyFile`
        // write anything.
        if (isBlankText) afterChangeFn()
        return@change
      }

      val children = generateSequence(base.firstChild()) { it.nextSibling() }
      val allProperties = children
        .filter { it.type == JsonElementTypes.PROPERTY }

      if (allProperties.none()) {
        val afterLCurly = children.first()
        // Without a leading `{` the method returns without editing and without running the
        // callback, but the save below still runs.
        if (afterLCurly.type != JsonElementTypes.L_CURLY) return@change
        mutate(documentEntity) {
          edit(getInsertJsonObjectPropertiesOperation(base,
                                                      key,
                                                      newValue,
                                                      indentOptions))
        }
        afterChangeFn()
        return@change
      }

      val settingProperty = allProperties.firstOrNull {
        it.firstChild()?.text.toString() == "\"$key\"" && it.lastChild() != null
      }
      val oldValueNode = settingProperty?.lastChild()

      if (oldValueNode != null) {
        // found the property
        try {
          // This is an optimistic check: the value currently in the file is decoded and compared
          // to `oldValue` with `equals`, and a mismatch aborts the whole change.
          if (valueSerializer != null
              && Json.decodeFromJsonElement(valueSerializer, oldValueNode.toJsonElement(true)) != oldValue) {
            log.warn { "The change has not been performed because the settings file has been updated. Try again." }
            return@change
          }
        }
        catch (e: SerializationException) {
          // A value that cannot be decoded does not block the edit; it is logged and then
          // overwritten.
          log.warn {
            "Deserialization of the old value of the setting with " +
            "key=`${key}` failed, but it still will be rewritten by the new value"
          }
        }
        mutate(documentEntity) {
          // Only the value node is replaced; the key and the surrounding text are kept.
          edit(getJsonConfigUpdateOperation(oldValueNode, newValue, indentOptions))
        }
        afterChangeFn()
        return@change
      }

      // didn't find the property, let's add it
      mutate(documentEntity) {
        edit(getInsertJsonObjectPropertiesOperation(base,
                                                    key,
                                                    newValue,
                                                    indentOptions))
      }
      afterChangeFn()
      return@change
    }
    // The save runs after every `change`, even when no edit was made, but only for documents
    // backed by a file entity.
    documentEntity.documentFileEntity?.let { documentFile ->
      plainSaveFile(documentEntity, documentFile, OpenMode.Create, true)
    }
  }

  override suspend fun <T : Any> changeLocal(
    key: SettingsKey<T>,
    newValue: T,
  ) {
    // Local changes always target the frontend settings file, which is created if it does not
    // exist yet.
    openTextDocument(getOrCreateFrontendSettingsFile()) { document ->
      changeInDocument(document, key, newValue)
    }
  }

  /**
   * Passes this changer along with the value that `querySettingsKey` returns for the document's
   * file address.
   */
  override suspend fun <T : Any> changeInDocument(document: DocumentEntity, key: SettingsKey<T>, newValue: T): Unit =
    changePropertyGeneric(this, document, key, querySettingsKey(key, document.documentFileEntity?.fileAddress), newValue)

  /**
   * Mirrors the written value into the database, but only when the document belongs to some
   * `SharedSettingsFile`.
   */
  private fun <T : Any> ChangeScope.commitNewValue(
    document: DocumentEntity,
    newValue: T,
    key: SettingsKey<*>,
  ) {
    val file = SharedSettingsFile.all().firstOrNull { getDocument(it) == document } ?: return
    @Suppress("UNCHECKED_CAST")
    val jsonObject = serialize(newValue, key.kSerializer as KSerializer<T>, Json) ?: return
    maybeShared(file) {
      val dbProperties = entities(FileSettingsPropertyEntity.keyAttr, key.key).filter {
        it.fileEntity == file
      }
      // Every existing row for this key in this file is updated; a new row is created only when
      // there is none.
      if (dbProperties.isNotEmpty()) {
        dbProperties.forEach { dbProperty ->
          dbProperty.value = jsonObject
        }
      }
      else {
        // The creation is keyed by the key and file pair.
        withKey(key to file) {
          new_(FileSettingsPropertyEntity) {
            // The index and id pair the file's location and durable id with the key string, and
            // the storage key is copied from the file when it has one.
            it.set(FileSettingsPropertyEntity.indexAttr, file.location to key.key)
            it.set(FileSettingsPropertyEntity.idAttr, file.getRequired(Durable.id) to key.key)
            it.set(FileSettingsPropertyEntity.keyAttr, key.key)
            it.set(FileSettingsPropertyEntity.valueAttr, jsonObject)
            it.set(FileSettingsPropertyEntity.contextsAttr, emptySet())
            it.set(FileSettingsPropertyEntity.fileEntityAttr, file)
            it.set(Durable.storageKeyAttr, file.getOptional(Durable.storageKeyAttr))
          }
        }
      }
    }
  }

  /**
   * The logger is named after the `SettingsChanger` interface rather than this class.
   */
  internal val log by lazy { KLoggers.logger(SettingsChanger::class) }
}
