package fleet.frontend.code.daemon

import fleet.util.logging.KLogger

/** The log of the code analysis in the frontend, the one its document entities write to. */
internal val logger: KLogger get() = DocumentDaemonEntity.logger
