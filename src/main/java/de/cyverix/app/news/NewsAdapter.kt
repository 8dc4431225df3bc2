package de.cyverix.app.news

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.load

import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.news.dom.NewsItem

/**
 * The rows of the news list: category headers (isHeaderItem) and the items of the categories'
 * feeds, in the order NewsFragment hands them over. A tap on an item opens its details.
 */
class NewsAdapter(
    private val fragment: NewsFragment,
    private val module: NewsModule,
    private val moduleName: String
) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1
    }

    private var items: List<NewsItem> = emptyList()

    /**
     * The views of an item row; a header row is its title view alone, so they are null there.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: MikaTextView? = view.findViewById(R.id.newsItemTitle)
        val date: MikaTextView? = view.findViewById(R.id.newsItemDate)
        val text: MikaTextView? = view.findViewById(R.id.newsItemText)
        val image: ImageView? = view.findViewById(R.id.newsItemImage)
    }

    /**
     * Replaces all rows with the given list (headers and items of every category).
     */
    fun updateCategory(items: List<NewsItem>) {
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    /**
     * The position of the header with that title, or -1 when the list has none.
     */
    fun getCategoryItemPosition(categoryTitle: String): Int {
        return items.indexOfFirst { it.isHeaderItem && it.title == categoryTitle }
    }

    /**
     * The category index of the row at the position, or null for a position outside the list.
     */
    fun getCategoryId(position: Int): Int? {
        return items.getOrNull(position)?.categoryId
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (items[position].isHeaderItem) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == VIEW_TYPE_HEADER) R.layout.list_item_news_header else R.layout.list_item_news
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        if (item.isHeaderItem) {
            // Category titles in the config are i18n keys; a plain title is shown as it is.
            (holder.itemView as MikaTextView).text = fragment.viewModel.getI18nString(item.title, item.title ?: "")
            return
        }

        holder.title?.text = item.title
        holder.date?.text = item.pubdate
        holder.text?.text = item.shortDescription

        // As on the home screen, an item with a blank image shows the module's tile image.
        val imageUrl = when {
            item.imageUrl == null -> null
            item.imageUrl.isNullOrBlank() -> AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
            else -> item.imageUrl
        }
        holder.image?.visibility = if (imageUrl == null) View.GONE else View.VISIBLE
        holder.image?.load(imageUrl)

        holder.itemView.setOnClickListener {
            val intent = Intent(fragment.requireContext(), NewsDetailsActivity::class.java)
            intent.putExtra(MeetingBaseActivity.INTENT_KEY_MODULE_NAME, moduleName)
            intent.putExtra("categoryIndex", item.categoryId)
            intent.putExtra("itemIndex", indexInCategory(holder.bindingAdapterPosition))
            fragment.startActivity(intent)
        }
    }

    /**
     * The index of the item at the position within its category's feed: the items of the same
     * category before it, headers not counted.
     */
    private fun indexInCategory(position: Int): Int {
        val categoryId = items[position].categoryId
        return items.subList(0, position).count { !it.isHeaderItem && it.categoryId == categoryId }
    }
}
