package fleet.frontend.run.api.schema

import fleet.schema.protocol.SchemaDataKind

/**
 * [DeprecatedKind] is a dummy implementation of [SchemaDataKind].
 */
internal object DeprecatedKind : SchemaDataKind
