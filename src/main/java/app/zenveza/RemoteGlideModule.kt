package app.zenveza

import android.content.Context
import app.model.Metadata
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

/**
 * Lets Glide load a remote's picture from its Metadata (ModelStreamLoader reads the encrypted
 * asset). Declared in the manifest, which Glide reads when the app has no generated module.
 */
@Suppress("DEPRECATION")
class RemoteGlideModule : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(Metadata::class.java, InputStream::class.java, object : ModelLoaderFactory<Metadata, InputStream> {
            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Metadata, InputStream> = ModelStreamLoader()

            override fun teardown() {}
        })
    }
}
