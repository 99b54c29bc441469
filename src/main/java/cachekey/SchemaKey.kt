package cachekey

/** Key of one entry in a per-descriptor schema cache; keys compare by identity. */
class SchemaKey
