/*
 * Wraps the fragment_news layout: category views (a chip list, its layout and a horizontal scroll
 * view), a recycler list, detail views for an image, a PDF, scrollable text and web content, plus
 * a toolbar with title and bottom line. inflate creates the tree from the layout and passes its
 * root to bind. bind finds all twelve child views by ID and returns a binding only when none is
 * missing. Because every view is required, removing any of these IDs from the layout makes bind
 * throw. Views a screen does not use must stay in the layout, for example hidden, rather than be
 * deleted.
 */
package de.cyverix.app.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;

import de.cyverix.app.R;
import de.cyverix.app.common.widget.MikaTextView;

public final class FragmentNewsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat newsCategoryChipList;

  /**
   * Typed as ConstraintLayout like the root, but it is a separate child found by its own ID, not
   * rootView.
   */
  @NonNull
  public final ConstraintLayout newsCategoryLayout;

  @NonNull
  public final HorizontalScrollView newsCategoryScrollView;

  @NonNull
  public final ImageView newsDetailImageView;

  @NonNull
  public final PDFView newsDetailPdfView;

  @NonNull
  public final ScrollView newsDetailScrollView;

  @NonNull
  public final MikaTextView newsDetailTextView;

  @NonNull
  public final WebView newsDetailWebView;

  @NonNull
  public final RecyclerView newsRecyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final View toolbarBottomLine;

  @NonNull
  public final MikaTextView toolbarTitle;

  /**
   * Takes views that bind has already found and does no lookup or checks itself. Being private, it
   * is reached only through bind, which inflate also uses.
   */
  private FragmentNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat newsCategoryChipList,
      @NonNull ConstraintLayout newsCategoryLayout,
      @NonNull HorizontalScrollView newsCategoryScrollView, @NonNull ImageView newsDetailImageView,
      @NonNull PDFView newsDetailPdfView, @NonNull ScrollView newsDetailScrollView,
      @NonNull MikaTextView newsDetailTextView, @NonNull WebView newsDetailWebView,
      @NonNull RecyclerView newsRecyclerView, @NonNull MaterialToolbar toolbar,
      @NonNull View toolbarBottomLine, @NonNull MikaTextView toolbarTitle) {
    this.rootView = rootView;
    this.newsCategoryChipList = newsCategoryChipList;
    this.newsCategoryLayout = newsCategoryLayout;
    this.newsCategoryScrollView = newsCategoryScrollView;
    this.newsDetailImageView = newsDetailImageView;
    this.newsDetailPdfView = newsDetailPdfView;
    this.newsDetailScrollView = newsDetailScrollView;
    this.newsDetailTextView = newsDetailTextView;
    this.newsDetailWebView = newsDetailWebView;
    this.newsRecyclerView = newsRecyclerView;
    this.toolbar = toolbar;
    this.toolbarBottomLine = toolbarBottomLine;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps root pointing at the layout root. With
    // attach set to true the inflater would return the parent instead, which bind could not cast.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    int id;
    // Control leaves the labeled block by falling through any failed null check, and id then still
    // holds the ID just looked up. If eleven views are found and only toolbarTitle is missing, id
    // is R.id.toolbarTitle and the exception names it.
    missingId: {
      id = R.id.newsCategoryChipList;
      LinearLayoutCompat newsCategoryChipList = ViewBindings.findChildViewById(rootView, R.id.newsCategoryChipList);
      if (newsCategoryChipList != null) {
        id = R.id.newsCategoryLayout;
        ConstraintLayout newsCategoryLayout = ViewBindings.findChildViewById(rootView, R.id.newsCategoryLayout);
        if (newsCategoryLayout != null) {
          id = R.id.newsCategoryScrollView;
          HorizontalScrollView newsCategoryScrollView = ViewBindings.findChildViewById(rootView, R.id.newsCategoryScrollView);
          if (newsCategoryScrollView != null) {
            id = R.id.newsDetailImageView;
            ImageView newsDetailImageView = ViewBindings.findChildViewById(rootView, R.id.newsDetailImageView);
            if (newsDetailImageView != null) {
              id = R.id.newsDetailPdfView;
              // If a view with this ID exists but is of another class, the typed assignment throws
              // ClassCastException rather than yielding null. So the layout element must be a
              // PDFView.
              PDFView newsDetailPdfView = ViewBindings.findChildViewById(rootView, R.id.newsDetailPdfView);
              if (newsDetailPdfView != null) {
                id = R.id.newsDetailScrollView;
                ScrollView newsDetailScrollView = ViewBindings.findChildViewById(rootView, R.id.newsDetailScrollView);
                if (newsDetailScrollView != null) {
                  id = R.id.newsDetailTextView;
                  MikaTextView newsDetailTextView = ViewBindings.findChildViewById(rootView, R.id.newsDetailTextView);
                  if (newsDetailTextView != null) {
                    id = R.id.newsDetailWebView;
                    WebView newsDetailWebView = ViewBindings.findChildViewById(rootView, R.id.newsDetailWebView);
                    if (newsDetailWebView != null) {
                      id = R.id.newsRecyclerView;
                      RecyclerView newsRecyclerView = ViewBindings.findChildViewById(rootView, R.id.newsRecyclerView);
                      if (newsRecyclerView != null) {
                        id = R.id.toolbar;
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                        if (toolbar != null) {
                          id = R.id.toolbarBottomLine;
                          View toolbarBottomLine = ViewBindings.findChildViewById(rootView, R.id.toolbarBottomLine);
                          if (toolbarBottomLine != null) {
                            id = R.id.toolbarTitle;
                            MikaTextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
                            if (toolbarTitle != null) {
                              // Reached only when all twelve lookups returned non-null views. The
                              // root cast requires the layout's top element to be a
                              // ConstraintLayout.
                              return new FragmentNewsBinding((ConstraintLayout) rootView, newsCategoryChipList, newsCategoryLayout, newsCategoryScrollView, newsDetailImageView, newsDetailPdfView, newsDetailScrollView, newsDetailTextView, newsDetailWebView, newsRecyclerView, toolbar, toolbarBottomLine, toolbarTitle);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the numeric ID into its full resource name, so the message identifies
    // the view. This runs only after a lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
