package fleet.frontend.run.impl.config

// Reference to the run document a config entry belongs to.
internal val runDocumentProperty = DocumentConfigEntryEntity::runDocument
