package tuples

import app.model.Metadata

/** A remote with the carousel position the map gives it (0-based). */
class IndexedRemote(val index: Int, val remote: Metadata)
