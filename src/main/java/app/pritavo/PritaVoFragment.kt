/*
 * Lets the user pick a document, turns it into PDF bytes and hands them to a page renderer. A
 * picker result builds a DocumentAsset and sets resumePending; onResume then calls
 * onConnectionUnavailable, which starts the loading view and runs prepareAndUpload. PDFs go to
 * showDocument without bytes. Other types use a converted copy from app storage when one exists,
 * or else read the content URI and post it as multipart to an endpoint described by Firebase
 * Remote Config. Success ends in showDocument and failure shows a generic error in the progress
 * dialog, with viewBinding and loadJob as the shared state every step checks or cancels.
 */
package app.pritavo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.R
import app.connection.ui.BaseConnectionFragment
import app.connection.ui.DocumentAsset
import app.slideshow.BackPressHandler
import app.touch.feedback.ScaleTouchListener
import app.ui.dialog.CentralProgressDialogView
import com.bravovik.remotefortcl.databinding.FragmentPritaVoBinding as ScreenBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.json.JSONObject

class PritaVoFragment : BaseConnectionFragment() {

    var viewBinding: ScreenBinding? = null

    /**
     * Comes from the "file_asset" argument and is replaced by each picked document; while null,
     * onConnectionUnavailable leaves the screen instead of loading.
     */
    var fileAsset : DocumentAsset? = null
    /**
     * Reset to 0 each time the picker opens, so a new document starts from its first state.
     */
    var pickerState = 0

    private lateinit var callback: BackPressHandler
    private lateinit var docsResultChooser: ActivityResultLauncher<Intent>

    /**
     * Holds the coroutine started by showLoading; success and failure paths cancel it before
     * changing the view.
     */
    var loadJob : Job? = null

    private val previousTouchListener = ScaleTouchListener(PageNavAction(this, 0))
    private val nextTouchListener = ScaleTouchListener(PageNavAction(this, 1))

    private var resumePending = false

    /**
     * Any error the base class reports closes this screen.
     */
    override fun onError(e: Exception) { popBackStack() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ScreenBinding.inflate(layoutInflater)
        // From API 33 the typed getSerializable is used; older versions use the untyped call with
        // a safe cast, so a value of another type yields null instead of throwing.
        fileAsset = arguments?.let { arguments ->
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getSerializable("file_asset", DocumentAsset::class.java)
            } else {
                arguments.getSerializable("file_asset") as? DocumentAsset
            }
        }

        binding.previousPageBtn.setOnTouchListener(previousTouchListener)
        binding.nextPageBtn.setOnTouchListener(nextTouchListener)

        binding.toolbar.setNavigationOnClickListener {
            popBackStack()
        }

        // The handler is enabled while no document has been chosen; a chosen document disables it,
        // and a cancelled or empty picker result enables it again.
        callback = BackPressHandler(this, 6)
        docsResultChooser = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null && intent.data != null) {
                    callback.isEnabled = false

                            val fileUri = intent.data
                            val contentResolver = context?.contentResolver
                            // The !! cannot fail here because intent.data was checked for null
                            // just above; an unknown type becomes the empty string below.
                            val mimeType = contentResolver?.getType(fileUri!!)
                            // The display name comes from DocumentFile; a null name or any
                            // exception gives "", and this name later forms the lookup path for
                            // the converted copy.
                            val basename = fileUri?.let {
                                try {
                                    context?.let { ctx ->
                                        DocumentFile.fromSingleUri(ctx, it)?.name
                                    }
                                } catch (e: Exception) {
                                    null
                                }
                            } ?:""

                            val fName = basename
                            fileAsset = DocumentAsset(
                                0, fileUri.toString(),
                                fName, mimeType ?:"", null
                            )
                            // Loading starts once the fragment is resumed
                            resumePending = true

                }else{
                    callback.isEnabled = true
                }
            } else {
                callback.isEnabled = true
            }
        }

        // Registering with the fragment as lifecycle owner ties the callback to this fragment's
        // lifecycle, so it is removed when the fragment is destroyed.
        activity?.let { activity ->
            activity.onBackPressedDispatcher.addCallback(this, callback)
            callback.isEnabled = true
        }


        this.viewBinding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Late coroutine results reach the view only through safe calls on viewBinding, so after
        // this they change nothing.
        viewBinding = null
    }

    override fun onResume() {
        super.onResume()
        if(resumePending){
            // Cleared before loading so a later resume does not load the same asset again.
            resumePending = false
            onConnectionUnavailable()
        }
    }

    override fun onConnectionUnavailable() {
        if(fileAsset == null){
            popBackStack()
            return
        }

        // Runs on Main because showLoading and the view updates that follow touch views.
        lifecycleScope.launch(Dispatchers.Main){
            showLoading()
            fileAsset?.let { prepareAndUpload(it) }
        }
    }

    /**
     * Called on Dispatchers.IO from prepareAndUpload, since the connection calls below block.
     */
    fun uploadFile(fileAsset: DocumentAsset, bytes: ByteArray) {
        // Only success results reach showDocument; a failure stops the loading state and shows
        // the generic error.
        val onResult: (Result<ByteArray>) -> Unit = { result ->
            result.onSuccess { pdfBytes -> showDocument(fileAsset, pdfBytes) }
            result.onFailure {
                // lifecycleScope runs on the main dispatcher, so the failure's view updates happen
                // on the UI thread even though uploadFile runs on IO.
                lifecycleScope.launch {
                    loadJob?.cancel()
                    viewBinding?.shimmerLoadingView?.root?.stopShimmer()
                    val progressV = findProgressDialog() ?: return@launch
                    CentralProgressDialogView.updateProgress(progressV, R.string.generic_error, 0f)
                }
            }
        }

        try {
            // The JSON must hold url, request_type, boundary, authority, content_disposition,
            // content_type_1 and content_type_2; a missing key or bad JSON throws and the outer
            // catch reports a failure.
            val conversionProperties = FirebaseRemoteConfig.getInstance().getValue("file_conversion_properties").asString()
            val json = JSONObject(conversionProperties)

            val url = URL(json.getString("url"))
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = json.getString("request_type")
            urlConnection.doOutput = true
            urlConnection.doInput = true

            // Appending a random UUID to the configured prefix keeps the boundary from matching
            // text inside the uploaded bytes.
            val boundary = json.getString("boundary") + UUID.randomUUID().toString()

            // The whole body is built in memory, so the file's bytes are held twice while it is
            // sent.
            val multipartBody = ByteArrayOutputStream()



            urlConnection.setRequestProperty("authority", json.getString("authority"))
            // The part is the opening boundary, a disposition with field "file" and filename "_",
            // a content type line, a blank line, the raw bytes, a CRLF and then the closing
            // boundary ending in "--".
            multipartBody.write("--$boundary\r\n".toByteArray())
            multipartBody.write("${json.getString("content_disposition")}name=\"file\"; filename=\"_\"\r\n".toByteArray())
            multipartBody.write("${json.getString("content_type_1")}\r\n\r\n".toByteArray())
            multipartBody.write(bytes)
            multipartBody.write("\r\n".toByteArray())
            multipartBody.write("--$boundary--\r\n".toByteArray())


            // The boundary is appended directly to content_type_2, so that configured text must
            // carry any separator before it.
            urlConnection.setRequestProperty("Content-Type", "${json.getString("content_type_2")}$boundary")
            try {
                urlConnection.outputStream.write(multipartBody.toByteArray())
                urlConnection.outputStream.flush()

                // Reading responseCode sends the request and waits for the status.
                val responseCode = urlConnection.responseCode
                if (responseCode == 503) {
                    onResult(Result.failure(Exception("503")))

                    return
                }
                // Any status other than 200 or 503 also yields a failure result.
                val responseBytes = if (responseCode == HttpURLConnection.HTTP_OK) {
                    urlConnection.inputStream.use { inputStream -> inputStream.readBytes() }
                } else {
                    urlConnection.disconnect()
                    onResult(Result.failure(Exception(responseCode.toString())))
                    return
                }
                urlConnection.disconnect()

                onResult(Result.success(responseBytes))
            } catch (e: Exception) {
                urlConnection.disconnect()
                onResult(Result.failure(e))
            }
        } catch (e: Exception) {
            onResult(Result.failure(e))
        }
    }


    fun openDocumentPicker() {
        val context = context ?: return

        pickerState = 0
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            val mimeTypes = arrayOf(
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel", // Excel 2003 (.xls)
                "application/msword", // Word (.doc)
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // Excel 2007 (.xlsx)
                "text/plain"
            )
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        docsResultChooser.launch(intent)
    }

    /**
     * bytes is null for PDFs, which are passed with only their asset; for other types it holds the
     * converted PDF.
     */
    private fun showDocument(fileAsset: DocumentAsset, bytes: ByteArray?) {
        lifecycleScope.launch {
            loadJob?.cancel()
            viewBinding?.shimmerLoadingView?.root?.stopShimmer()
            // The page at pickerState is rendered, shown and cast.
            loadBitmapCoroutine(bytes, fileAsset)
        }
    }

    fun prepareAndUpload(fileAsset: DocumentAsset) {
        // A PDF needs no conversion, so no bytes are read or uploaded for it.
        if (fileAsset.originalFileMimeType == "application/pdf") {
            showDocument(fileAsset, null)
        } else {
            context?.let { context ->
                val progressFile = File(context.filesDir, "cast/files/${fileAsset.originalFileName}.pdf")
                val fileContent = try {
                    FileInputStream(progressFile).use { fis -> fis.readBytes() }
                } catch (e: FileNotFoundException) {
                    println(e)
                    null
                } catch (e: IOException) {
                    println(e)
                    null
                }
                if (fileContent != null) {
                    showDocument(fileAsset, fileContent)
                } else {
                    // With no converted copy, the original bytes are read through the content
                    // resolver for upload.
                    val uri = Uri.parse(fileAsset.originalFileUriString)
                    // tmpContent is null when the resolver returns no stream, when opening it
                    // fails or when reading fails.
                    val tmpContent = try {
                        context.contentResolver.openInputStream(uri)?.use { inputStream ->
                        try {
                            inputStream.readBytes()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        }
                        }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        null
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        null
                    }
                    // On a read failure the loading job is cancelled and the dialog shows the
                    // generic error; if no progress dialog is found, it returns without showing
                    // anything.
                    if (tmpContent == null) {
                        loadJob?.cancel()
                        val progressV = findProgressDialog() ?: return
                        CentralProgressDialogView.updateProgress(
                            progressV,
                            R.string.generic_error, 0f
                        )
                        return
                    }else{
                        // Upload runs on IO because uploadFile performs blocking network I/O.
                        lifecycleScope.launch(Dispatchers.IO) {
                            uploadFile(fileAsset, tmpContent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the shimmer and, in a coroutine kept in loadJob, shows the first child of the
     * flipper; results cancel that job and stop the shimmer.
     */
    fun showLoading() {
        viewBinding?.shimmerLoadingView?.root?.startShimmer()

        loadJob = lifecycleScope.launch(Dispatchers.Main) {
            viewBinding?.viewFlipper?.displayedChild = 0
        }

    }

}
