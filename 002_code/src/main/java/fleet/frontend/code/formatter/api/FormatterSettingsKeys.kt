/*
 * Defines two boolean formatter settings, exposes them as extension properties on
 * FormatterSettingsKeys, and reads them and the formatter name for a document. Each reader
 * resolves its key against the document's file address and media type, so values can differ per
 * file or language.
 */
package fleet.frontend.code.formatter.api

import fleet.api.Os
import fleet.common.code.formatter.FormatterSettingsKeys
import fleet.common.document.DocumentEntity
import fleet.common.document.DocumentFileEntity
import fleet.common.document.locationFileAddress
import fleet.common.document.mediaType
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.querySettingsKey

/**
 * Format on save is off unless enabled, and it can be set at host, local or project level.
 */
private val originalReformatOnSave: SettingsKey<Boolean> = SettingsKey(
    key = "editor.formatOnSave",
    defaultValue = false,
    supportContexts = true,
    locations = setOf(SettingsLocation.HOST, SettingsLocation.LOCAL, SettingsLocation.PROJECT),
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
)

val FormatterSettingsKeys.reformatOnSave: SettingsKey<Boolean> get() = originalReformatOnSave

/**
 * Unlike format on save, this key has no LOCAL location, only host and project.
 */
private val originalFleetFormatterRequireSmartMode: SettingsKey<Boolean> = SettingsKey(
    key = "fleetFormatter.invokeOnlySmartMode",
    defaultValue = false,
    supportContexts = true,
    locations = setOf(SettingsLocation.HOST, SettingsLocation.PROJECT),
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos),
)

val FormatterSettingsKeys.fleetFormatterRequireSmartMode: SettingsKey<Boolean> get() = originalFleetFormatterRequireSmartMode

/**
 * When the file has no document, the media type passed is null.
 */
val DocumentFileEntity.isReformatOnSaveEnabled: Boolean
    get() = querySettingsKey(FormatterSettingsKeys.reformatOnSave, fileAddress, document?.mediaType)

fun DocumentEntity.fleetFormatterOnlySmartMode(): Boolean =
    querySettingsKey(FormatterSettingsKeys.fleetFormatterRequireSmartMode, locationFileAddress, mediaType)

// An empty formatter setting is reported as no formatter
fun DocumentEntity.formatter(): String? =
    querySettingsKey(FormatterSettingsKeys.formatter, locationFileAddress, mediaType)?.takeIf { it.isNotEmpty() }
