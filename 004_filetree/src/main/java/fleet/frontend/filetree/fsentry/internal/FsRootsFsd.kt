/*
 * Holds a property reference to FSRoot's fsd, so it can be passed as a value.
 */
package fleet.frontend.filetree.fsentry.internal

internal val fsRootsFsd = FSRoot::fsd
