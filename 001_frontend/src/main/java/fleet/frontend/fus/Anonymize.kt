package fleet.frontend.fus

/** The count rounded down to a power of two (0 stays 0), so that reports do not carry exact sizes. */
fun Int.anonymize2(): Int = if (this <= 0) 0 else Integer.highestOneBit(this)

/** The size rounded down to a power of two (0 stays 0), so that reports do not carry exact sizes. */
fun Long.anonymize2(): Long = if (this <= 0L) 0L else java.lang.Long.highestOneBit(this)
