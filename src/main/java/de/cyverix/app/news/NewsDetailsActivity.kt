package de.cyverix.app.news

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import coil.load

import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.databinding.FragmentNewsBinding
import de.cyverix.app.home.HomeDispatchObserver
import de.cyverix.app.home.MeetingViewModel
import de.cyverix.app.news.dom.NewsItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * One news item, opened from the news list, the home screen's news row or a news module with a
 * single item. The extras name the module (INTENT_KEY_MODULE_NAME), the category index
 * ("categoryIndex") and the item's index in that category's feed ("itemIndex"). An item whose link
 * is a PDF shows the PDF, one with text shows its image and text, any other its web page.
 */
class NewsDetailsActivity : MeetingBaseActivity() {

    companion object {
        const val INTENT_KEY_CATEGORY_INDEX = "categoryIndex"
        const val INTENT_KEY_ITEM_INDEX = "itemIndex"

        /**
         * The PDF of the item has been loaded: it replaces the other detail views.
         */
        @JvmStatic
        fun onContentLoaded(activity: NewsDetailsActivity, content: InputStream) {
            val binding = activity._binding ?: return
            binding.newsDetailPdfView.fromStream(content).load()
            binding.newsDetailScrollView.visibility = View.GONE
            binding.newsDetailWebView.visibility = View.GONE
            binding.newsDetailPdfView.visibility = View.VISIBLE
        }
    }

    private var _binding: FragmentNewsBinding? = null

    private val viewModel: MeetingViewModel by viewModels()

    /**
     * The loaded PDF; HomeDispatchObserver hands it to onContentLoaded.
     */
    private val pdfContent = MutableLiveData<InputStream>()

    override fun getScreenName(): String {
        return "NewsDetails"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a config the base class has already started the reload and finished this screen.
        if (missingConfig || meetingId == null) return

        val binding = FragmentNewsBinding.inflate(layoutInflater)
        _binding = binding
        setContentView(binding.root)
        binding.newsRecyclerView.visibility = View.GONE
        binding.newsCategoryLayout.visibility = View.GONE

        val item = getNewsItem()
        if (item == null) {
            Log.w(tag, "No news item ${intent.getIntExtra(INTENT_KEY_ITEM_INDEX, 0)} in category " +
                    "${intent.getIntExtra(INTENT_KEY_CATEGORY_INDEX, 0)} of $moduleName")
            finish()
            return
        }

        val module = getNewsModule()
        val backgroundColor = module?.getColor(11, Color.WHITE) ?: Color.WHITE
        val menuBtnColor = module?.getColor(12, Color.BLACK) ?: Color.BLACK
        binding.toolbar.setBackgroundColor(backgroundColor)
        setAppBarColors(backgroundColor, module?.getLightStatusBar() ?: false)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.navigationIcon?.setTint(menuBtnColor)
        binding.toolbarTitle.setTextColor(menuBtnColor)
        binding.toolbarTitle.text = item.title

        val link = item.link
        when {
            isPdf(link) -> loadPdf(link!!)
            !item.fullDescription.isNullOrBlank() -> {
                binding.newsDetailScrollView.visibility = View.VISIBLE
                binding.newsDetailTextView.text = Html.fromHtml(item.fullDescription, Html.FROM_HTML_MODE_COMPACT)
                if (item.imageUrl.isNullOrBlank()) {
                    binding.newsDetailImageView.visibility = View.GONE
                } else {
                    binding.newsDetailImageView.load(AppUtils.getImageUrl(item.imageUrl))
                }
            }
            !link.isNullOrBlank() -> {
                binding.newsDetailWebView.visibility = View.VISIBLE
                binding.newsDetailWebView.loadUrl(link)
            }
            else -> {
                // Neither text nor link: only the title is left.
                binding.newsDetailScrollView.visibility = View.VISIBLE
                binding.newsDetailImageView.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * The item from the module's feeds, as the lists show them; null when the feed or the index is
     * gone.
     */
    private fun getNewsItem(): NewsItem? {
        val categoryIndex = intent.getIntExtra(INTENT_KEY_CATEGORY_INDEX, 0)
        val itemIndex = intent.getIntExtra(INTENT_KEY_ITEM_INDEX, 0)
        val feeds = viewModel.getRssFeedsByModule(moduleName)
        return feeds["$meetingId.$moduleName.$categoryIndex"]?.value?.getOrNull(itemIndex)
    }

    /**
     * "_about" is the global about screen, as in NewsFragment.
     */
    private fun getNewsModule(): NewsModule? {
        return when (moduleName) {
            "_about" -> globalConfig?.screenAbout
            else -> meetingConfig?.getModuleByName(moduleName) as? NewsModule
        }
    }

    private fun isPdf(link: String?): Boolean {
        return link != null && link.substringBefore('?').substringBefore('#').endsWith(".pdf", ignoreCase = true)
    }

    /**
     * Downloads the PDF off the main thread. A failed download leaves the screen empty.
     */
    private fun loadPdf(url: String) {
        pdfContent.observe(this, HomeDispatchObserver(2, this))
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    if (response.isSuccessful && body != null) {
                        pdfContent.postValue(ByteArrayInputStream(body.bytes()))
                    } else {
                        Log.w(tag, "PDF $url answered ${response.code}")
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "Could not load PDF $url: $e", e)
            }
        }
    }
}
