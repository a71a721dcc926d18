package com.bravovik.remotefortcl.help

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.quabevo.loadHelpItems
import app.quabevo.setupHelpList
import com.bravovik.remotefortcl.databinding.ActivityHelpSelectionBinding
import com.bravovik.remotefortcl.help.objs.DBHelpItemsWrapper
import kotlinx.coroutines.launch

/**
 * The help centre: the topics of the help document, each opening to its answers; an answer's
 * "read more" opens the instructions. Opened from the settings, the connection screen and the
 * reconnect dialog, with "is_device_connected".
 */
class HelpSelectionActivity : BaseActivity() {

    lateinit var binding: ActivityHelpSelectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setLoading(true)
        lifecycleScope.launch { loadHelpItems(this@HelpSelectionActivity) }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    fun setLoading(loading: Boolean) {
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** The help document, or null when it could not be read: then the error line shows. */
    fun onHelpLoaded(wrapper: DBHelpItemsWrapper?) {
        lifecycleScope.launch {
            if (wrapper == null) {
                setLoading(false)
                binding.errorView.visibility = View.VISIBLE
            } else {
                setupHelpList(this@HelpSelectionActivity, ArrayList<Any>(wrapper.items))
            }
        }
    }

    companion object {
        /** The list the help centre fills; setupHelpList keys on it. */
        val listId = "help_list"
    }
}
