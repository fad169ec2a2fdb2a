// Stand-in for the host's schema data kinds: what a schema value means beyond its type (a file path, a run configuration...).
package fleet.schema.protocol

interface SchemaDataKind

/** A path relative to the workspace root. */
object RelativeFilePathKind : SchemaDataKind
