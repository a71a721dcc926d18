package topstrip

import app.util4.AppUtilsKt

/**
 * Base for strip items carrying an id and a host that may be null.
 */
abstract class StripItem(val host: AppUtilsKt?, val id: String) : StripItemBase()
