/*
 * Glide model loader that accepts every Metadata and keys each load by its label, so items with
 * the same label share cache entries, with the bytes read through ModelStreamFetcher.
 */
package app.zenveza

import app.model.Metadata
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class ModelStreamLoader : ModelLoader<Metadata, InputStream> {

	override fun handles(model: Metadata) = true

	override fun buildLoadData(
		model: Metadata,
		width: Int,
		height: Int,
		options: Options
	): ModelLoader.LoadData<InputStream> {
		return ModelLoader.LoadData(
			ObjectKey(model.label),
			ModelStreamFetcher(model)
		)
	}

}
