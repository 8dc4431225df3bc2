/*
 * Fetches the RSS feed of each category in a news module on a background thread and parses each
 * one into news items. Each successful batch goes to the activity on the UI thread. doInBackground
 * runs a blocking call through the injected ApiClient for each category in list order and parses
 * the body with extractNewsItems. It publishes one pair per category, whose Boolean marks only the
 * first published batch, and onProgressUpdate passes that pair to NewsActivity.addNewsItems. A
 * failure in one category is logged and skipped, so later categories still load.
 */
package de.cyverix.app.news.task.api;

import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.util.Pair;

import com.amazonaws.util.StringUtils;

import de.cyverix.app.MikaApplication;
import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.dom.NewsCategory;
import de.cyverix.app.common.dom.NewsModule;
import de.cyverix.app.news.NewsActivity;
import de.cyverix.app.news.dom.NewsItem;

import retrofit2.Call;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import okhttp3.ResponseBody;

/**
 * No input, progress values of (first-batch flag, items paired with their category), and no
 * result.
 */
public class NewsRssFeedAsyncTask extends AsyncTask<Void, Pair<Boolean, List<Pair<NewsItem, NewsCategory>>>, Void> {

    private static final String TAG = "MIKA-RIGA-1879-NewsRssFeedAsyncTask";
    private final NewsActivity newsActivity;
    private final NewsModule newsModule;

    /**
     * Stays null until the constructor's inject call runs, so the task must be built through the
     * constructor before execute.
     */
    @Inject ApiClient apiClient;

    /**
     * The application is cast to MikaApplication for injection, so any other Application type
     * throws ClassCastException here.
     */
    public NewsRssFeedAsyncTask(final NewsActivity newsActivity, final NewsModule newsModule) {
        this.newsActivity = newsActivity;
        this.newsModule = newsModule;

        // Inject
        ((MikaApplication) newsActivity.getApplication()).getComponent().inject(this);
    }

    /**
     * Runs off the main thread, which is why the blocking execute() below is allowed; each batch
     * is published as soon as it is parsed, so the list fills one category at a time.
     */
    @Override
    public Void doInBackground(Void... voids) {

        Log.d(TAG, String.format("Load NewsModule with CaptionTile: %s", newsModule.getCaptionTile()));
        List<NewsCategory> newsCategoryList = newsModule.getNewsCategories();

        Log.d(TAG, "LIST: " + newsCategoryList.toString());

        // The flag is cleared only after a publish. If category A returns 404 and B and C return
        // 200, B is sent with true and C with false.
        boolean firstInTab = true;
        for (NewsCategory newsCategory : newsCategoryList) {
            Log.d(TAG, String.format("Load RSS: %s", newsCategory));

            // Null entries are skipped; they are only logged by the line above.
            if (newsCategory != null) {
                Call<ResponseBody> apiCall = apiClient.getResponse(newsCategory.getUrl());
                retrofit2.Response<ResponseBody> response;

                try {
                    // Network and parsing exceptions from here to the publish are caught below, so
                    // one bad feed does not stop the loop.
                    response = apiCall.execute();

                    // Only HTTP 200 with a body is parsed; any other code, such as 204 or 304,
                    // only produces a warning.
                    if (response != null && response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                        // extractNewsItems returns an empty list on parse failure, and that empty
                        // batch is still published and still clears the first-batch flag.
                        List<Pair<NewsItem, NewsCategory>> newsItems = extractNewsItems(response.body().string(), newsCategory);
                        publishProgress(new Pair<>(firstInTab, newsItems));
                        // only the first published result is flagged as first
                        firstInTab = false;
                    } else {
                        Log.w(TAG, String.format("Could not process Response '%s' from RSS Feed URL: %s",
                                response != null ? "Response Code: " + response.code() : "null", newsCategory));
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.format("Could not process RSS Feed URL: %s; ExceptionMsg: %s", newsCategory, e), e);
                }
            }
        }
        // Result type is Void, so there is nothing to return.
        return null;
    }

    /**
     * Runs on the UI thread; each publishProgress call above passes exactly one pair, so index 0
     * is that pair.
     */
    @Override
    public void onProgressUpdate(Pair<Boolean, List<Pair<NewsItem, NewsCategory>>>... newsMsgList) {
        Pair<Boolean, List<Pair<NewsItem, NewsCategory>>> newsMsg = newsMsgList[0]; //should only contain one element
        newsActivity.addNewsItems(newsMsg.first, newsMsg.second);
    }

    /**
     * Produces a header entry built from the channel title, followed by one entry per item
     * element, all paired with the same category. The list is empty when there is no rss/channel
     * or on any exception, and holds only the header when the channel has no items.
     */
    public static List<Pair<NewsItem, NewsCategory>> extractNewsItems(String xml, NewsCategory newsCategory) {
        try {
            List<Pair<NewsItem, NewsCategory>> newsItemList = new ArrayList<>();

            XPath xPath = XPathFactory.newInstance().newXPath();
            // The path is relative to the document, so the root element must be named rss;
            // evaluating against the InputSource parses the whole string.
            NodeList nodeList = (NodeList) xPath.evaluate("rss/channel", new InputSource(new StringReader(xml)), XPathConstants.NODESET);

            //only the first channel is used
            if (nodeList.getLength() > 0) {
                Element channelElement = (Element) nodeList.item(0);
                // A string-valued evaluate gives an empty string rather than null when the element
                // is missing, and the same holds for every field read below.
                String categoryTitle = xPath.evaluate("title", channelElement);
                NewsItem newsItemCategory = new NewsItem(true, categoryTitle);
                newsItemList.add(new Pair<>(newsItemCategory, newsCategory));

                NodeList itemList = (NodeList) xPath.evaluate("item", channelElement, XPathConstants.NODESET);

                for (int i = 0; i < itemList.getLength(); i++) {
                    Element itemElement = (Element) itemList.item(i);
                    NewsItem newsItem = new NewsItem();
                    newsItem.setCategoryTitle(categoryTitle);
                    newsItem.setTitle(xPath.evaluate("title", itemElement));
                    // Matching by qualified name through name() needs no namespace context, but
                    // only the exact prefix content: matches; a blank result falls back to the
                    // plain description element.
                    String description = xPath.evaluate("*[name()='content:encoded']", itemElement);
                    if (StringUtils.isBlank(description)) {
                        description = xPath.evaluate("description", itemElement);
                    }

                    newsItem.setDescription(description);
                    newsItem.setShortDescription(toShortDescription(description));
                    newsItem.setFullDescription(toFullDescription(description));

                    newsItem.setLink(xPath.evaluate("link", itemElement));
                    newsItem.setImageUrl(xPath.evaluate("image", itemElement));
                    // XPath names are case-sensitive, so lowercase pubdate is tried first and the
                    // standard pubDate is used only when that is blank.
                    newsItem.setPubdate(xPath.evaluate("pubdate", itemElement));
                    newsItem.setGuId(xPath.evaluate("guid", itemElement));

                    if (StringUtils.isBlank(newsItem.getPubdate())) {
                        newsItem.setPubdate(xPath.evaluate("pubDate", itemElement));
                    }

                    newsItemList.add(new Pair<>(newsItem, newsCategory));
                }
            }
            return newsItemList;
        } catch (Exception e) {
            // Logs the entire feed text along with the exception.
            Log.e(TAG, String.format("Could not extract NewsItems from xml: %s; ExceptionMsg: %s", xml, e), e);
        }
        return Collections.emptyList();
    }

    /**
     * Removes line breaks without putting spaces in their place, so "a\nb " becomes "ab". Null
     * passes through as null.
     */
    private static String toFullDescription(final String description) {
        if (description != null) {
            return description.replace("\n", "")
                    .replace("\r", "")
                    .trim();
        }
        return null;
    }

    /**
     * Strips HTML tags, cuts the text to at most 256 characters, then trims, so the result can be
     * shorter than 256. A 300-character text keeps its first 256 characters.
     */
    private static String toShortDescription(final String description) {
        String desc = toFullDescription(description);
        if (desc != null) {
            desc = Html.fromHtml(desc).toString();
            return desc.substring(0, Math.min(256, desc.length())).trim();
        }
        return null;
    }

}
