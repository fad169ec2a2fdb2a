package fleet.frontend.filetree.fsentry.internal

/** Whether this directory is to be listed and watched now: the receiver form of [shouldFetch]. */
fun FSDirectory.shouldFetch(): Boolean = shouldFetch(this)
