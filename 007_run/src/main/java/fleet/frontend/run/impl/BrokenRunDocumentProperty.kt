/*
 * Holds a reflective reference to the runDocument property of BrokenDocumentConfigEntry, which can
 * both read and assign an entry's document.
 */
package fleet.frontend.run.impl

import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.frontend.run.impl.config.BrokenDocumentConfigEntry

import kotlin.reflect.KMutableProperty1

private val brokenRunDocumentProperty: KMutableProperty1<BrokenDocumentConfigEntry, RunConfigDocumentEntity> =
  BrokenDocumentConfigEntry::runDocument
