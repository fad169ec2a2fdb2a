package fleet.frontend.core

import fleet.kernel.StorageKey

/** Storage key of the frontend's own durable database: entities stored under it outlive the session. */
val frontendDbStorageKey: StorageKey = StorageKey("frontend")
