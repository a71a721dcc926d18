package app.zenveza

import app.model.Metadata
import java.io.InputStream

class ModelStreamLoader : H.u_2<Metadata, InputStream> {

	/**
	 * Returns true for every model, with no check.
	 */
	override fun b(model: Metadata) = true

	override fun a(
		model: Metadata,
		width: Int,
		height: Int,
		options: B.j_2
	): H.t_2<InputStream> {
		// Width, height and options are not used here.
		return H.t_2(
			W.d(model.label),
			ModelStreamFetcher(model)
		)
	}

}
