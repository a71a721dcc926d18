/*
 * Wraps the generated list item binding's inflate call in a function object, so code that takes an
 * inflater lambda can use one shared instance.
 */
package app.pelratro

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravovik.remotefortcl.databinding.PelraTroListItemNewBinding

class PelraTroItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> PelraTroListItemNewBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): PelraTroListItemNewBinding =
        PelraTroListItemNewBinding.inflate(inflater, parent, attachToRoot)

    companion object {
        // Declared as the function type, so callers depend only on the lambda signature.
        val INSTANCE: (LayoutInflater, ViewGroup?, Boolean) -> PelraTroListItemNewBinding =
            PelraTroItemInflater()
    }
}
