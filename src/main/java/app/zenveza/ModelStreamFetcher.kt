package app.zenveza

import app.model.Metadata
import app.remote.assets.RemoteUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.InputStream
import javax.crypto.CipherInputStream

class ModelStreamFetcher(
	private val model: Metadata
) : DataFetcher<InputStream> {

	/**
	 * Set only once loadData has opened the stream, so cleanup has something to close; reset to
	 * null afterwards.
	 */
	private var stream: CipherInputStream? = null

	/**
	 * Opens the encrypted stream of the model and passes it to `callback.onDataReady`. Any exception raised while
	 * opening it is passed to `callback.onLoadFailed`.
	 */
	override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
		try {
			val stream = RemoteUtils.openEncryptedAsset(model)
			// Stored before handing it on, so cleanup can still close it if onDataReady throws,
			// which also lands in the catch below.
			this.stream = stream
			callback.onDataReady(stream)
		} catch (e: Exception) {
			callback.onLoadFailed(e)
		}
	}

	/**
	 * Closes the stream opened by [loadData], if any, and forgets it.
	 */
	override fun cleanup() {
		stream?.close()
		stream = null
	}

	/**
	 * Nothing to cancel.
	 */
	override fun cancel() {}

	/**
	 * Returns the [Class] of the data this fetcher will attempt to obtain.
	 */
	override fun getDataClass(): Class<InputStream> {
		return InputStream::class.java
	}

	/**
	 * Returns the [DataSource] that this fetcher will attempt to obtain data from.
	 */
	override fun getDataSource(): DataSource {
		return DataSource.LOCAL
	}
}
