/*
 * Holds direct references to the widgets of the option-selector bottom-sheet layout, so callers
 * reach them without repeated ID lookups. A caller either calls inflate, which inflates the layout
 * resource and passes the new root to bind, or calls bind on a view it already has. bind resolves
 * every required child by ID and only then builds the instance through the private constructor, so
 * any binding it returns has all twelve public view fields set. If any child is absent, bind
 * throws instead of returning a partial binding.
 */
package com.ralronia.aegis.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralronia.aegis.R;

public final class BottomSheetOptionSelectorBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout; bind casts the view it is given to LinearLayout, so the
   * layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatButton downloadButton;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final RadioGroup audioGroup;

  @NonNull
  public final RadioGroup videoGroup;

  /**
   * Bound from the child whose ID is root, which is a descendant of rootView and not rootView
   * itself.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView audioTracksText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView videoTracksText;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it only
   * stores the references.
   */
  private BottomSheetOptionSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull AppCompatButton downloadButton,
      @NonNull LinearLayout progressLayout, @NonNull RadioGroup audioGroup,
      @NonNull RadioGroup videoGroup, @NonNull LinearLayout contentLayout,
      @NonNull ScrollView scrollView, @NonNull AppCompatTextView audioTracksText,
      @NonNull TextView loadingText, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView videoTracksText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.progressLayout = progressLayout;
    this.audioGroup = audioGroup;
    this.videoGroup = videoGroup;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.audioTracksText = audioTracksText;
    this.loadingText = loadingText;
    this.messageText = messageText;
    this.titleText = titleText;
    this.videoTracksText = videoTracksText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetOptionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent supplies layout parameters but the view is
    // not yet added; attaching is done explicitly below only when attachToParent is true.
    View root = inflater.inflate(R.layout.vdo_fragment_bottomsheet_option_selector, parent, false);
    if (attachToParent) {
      // parent is dereferenced only on this branch, so a null parent is accepted when
      // attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetOptionSelectorBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break it still names the first child
    // that was not found.
    int id;
    // Each lookup breaks out of this labeled block on its first null result; the code after the
    // block runs only on a miss, because success returns from inside it.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_download;
      AppCompatButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.rg_audio;
      RadioGroup audioGroup = ViewBindings.findChildViewById(rootView, id);
      if (audioGroup == null) {
        break missingId;
      }

      id = R.id.rg_video;
      RadioGroup videoGroup = ViewBindings.findChildViewById(rootView, id);
      if (videoGroup == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_audio_tracks;
      AppCompatTextView audioTracksText = ViewBindings.findChildViewById(rootView, id);
      if (audioTracksText == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_video_tracks;
      AppCompatTextView videoTracksText = ViewBindings.findChildViewById(rootView, id);
      if (videoTracksText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new BottomSheetOptionSelectorBinding((LinearLayout) rootView, closeButton,
          downloadButton, progressLayout, audioGroup, videoGroup, contentLayout, scrollView,
          audioTracksText, loadingText, messageText, titleText, videoTracksText);
    }
    // Turns the numeric ID into its resource name, so a missing close button gives a name ending
    // in btn_close and the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
