package fleet.frontend.license

import fleet.frontend.layout.DialogEntity

/** The dialog that tells the user this version has expired; it has no way to be closed. */
interface FleetVersionExpiredEntity : DialogEntity
