/*
 * Wraps the inflated clear-storage bottom-sheet layout, exposing its close and delete icons, a
 * statistics container and many text views as non-null fields. inflate creates the tree detached
 * from the parent, adds it only when asked, and passes it to bind. bind looks up each child by id
 * in a fixed order and calls the constructor only after every lookup succeeds. A layout missing
 * any one view therefore fails with a NullPointerException that names that id, instead of leaving
 * a null field behind.
 */
package com.ralronia.aegis.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralronia.aegis.R;

public final class ClearStorageBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, cast to LinearLayout, and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field here, never null after construction, because bind returns an instance
   * only once each of its lookups has produced a view.
   */
  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView deleteAllIcon;

  @NonNull
  public final AppCompatImageView deleteLast7Icon;

  @NonNull
  public final AppCompatImageView deleteLastMonthIcon;

  @NonNull
  public final LinearLayout statisticsLayout;

  /**
   * Fields are declared in the same order that bind checks their ids, and that order decides which
   * id a failure reports when several views are missing.
   */
  @NonNull
  public final AppCompatTextView deleteAllVideosView;

  @NonNull
  public final AppCompatTextView deleteUnusedMonthView;

  @NonNull
  public final AppCompatTextView filesCountView;

  @NonNull
  public final AppCompatTextView lastMonthCountView;

  @NonNull
  public final AppCompatTextView lastSevenDaysView;

  @NonNull
  public final AppCompatTextView lastSevenDaysCountView;

  @NonNull
  public final AppCompatTextView savedFilesCountView;

  @NonNull
  public final AppCompatTextView savedVideoView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView totalSizeView;

  @NonNull
  public final AppCompatTextView usedSpaceView;

  @NonNull
  public final AppCompatTextView sevenDaySizeView;

  @NonNull
  public final AppCompatTextView allSizeView;

  @NonNull
  public final AppCompatTextView oneMonthSizeView;

  /**
   * Private so that instances come only from bind. The parameter order must match the argument
   * list at the end of bind; since most parameters share the type AppCompatTextView, swapping two
   * would still compile and quietly bind the wrong views.
   */
  private ClearStorageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeIcon, @NonNull AppCompatImageView deleteAllIcon,
      @NonNull AppCompatImageView deleteLast7Icon,
      @NonNull AppCompatImageView deleteLastMonthIcon,
      @NonNull LinearLayout statisticsLayout, @NonNull AppCompatTextView deleteAllVideosView,
      @NonNull AppCompatTextView deleteUnusedMonthView,
      @NonNull AppCompatTextView filesCountView,
      @NonNull AppCompatTextView lastMonthCountView, @NonNull AppCompatTextView lastSevenDaysView,
      @NonNull AppCompatTextView lastSevenDaysCountView,
      @NonNull AppCompatTextView savedFilesCountView, @NonNull AppCompatTextView savedVideoView,
      @NonNull AppCompatTextView subtitleView, @NonNull AppCompatTextView titleView,
      @NonNull AppCompatTextView totalSizeView, @NonNull AppCompatTextView usedSpaceView,
      @NonNull AppCompatTextView sevenDaySizeView, @NonNull AppCompatTextView allSizeView,
      @NonNull AppCompatTextView oneMonthSizeView) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.deleteAllIcon = deleteAllIcon;
    this.deleteLast7Icon = deleteLast7Icon;
    this.deleteLastMonthIcon = deleteLastMonthIcon;
    this.statisticsLayout = statisticsLayout;
    this.deleteAllVideosView = deleteAllVideosView;
    this.deleteUnusedMonthView = deleteUnusedMonthView;
    this.filesCountView = filesCountView;
    this.lastMonthCountView = lastMonthCountView;
    this.lastSevenDaysView = lastSevenDaysView;
    this.lastSevenDaysCountView = lastSevenDaysCountView;
    this.savedFilesCountView = savedFilesCountView;
    this.savedVideoView = savedVideoView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.totalSizeView = totalSizeView;
    this.usedSpaceView = usedSpaceView;
    this.sevenDaySizeView = sevenDaySizeView;
    this.allSizeView = allSizeView;
    this.oneMonthSizeView = oneMonthSizeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the LinearLayout root that bind casts, rather
    // than the parent; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.vdo_fragment_bottomsheet_clear_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearStorageBinding bind(@NonNull View rootView) {
    // leaves the block at the first missing view, with its id in "id"
    int id;
    missingId: {
      // Worked example: if both ic_close and tv_title are absent, the exception names ic_close,
      // because the block exits at the first null and leaves that id in "id".
      id = R.id.ic_close;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.ic_delete_all;
      AppCompatImageView deleteAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllIcon == null) {
        break missingId;
      }

      id = R.id.ic_delete_last_7;
      AppCompatImageView deleteLast7Icon = ViewBindings.findChildViewById(rootView, id);
      if (deleteLast7Icon == null) {
        break missingId;
      }

      id = R.id.ic_delete_last_one_month;
      AppCompatImageView deleteLastMonthIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteLastMonthIcon == null) {
        break missingId;
      }

      id = R.id.ll_statistics;
      // The generic lookup result is cast to the declared LinearLayout on assignment, so
      // ll_statistics must be a LinearLayout or subclass, or this line throws ClassCastException
      // rather than the missing-view exception.
      LinearLayout statisticsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsLayout == null) {
        break missingId;
      }

      id = R.id.tv_delete_all_videos;
      AppCompatTextView deleteAllVideosView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllVideosView == null) {
        break missingId;
      }

      id = R.id.tvDeleteUnusedVideoInAMonth;
      AppCompatTextView deleteUnusedMonthView = ViewBindings.findChildViewById(rootView, id);
      if (deleteUnusedMonthView == null) {
        break missingId;
      }

      id = R.id.tv_files_count;
      AppCompatTextView filesCountView = ViewBindings.findChildViewById(rootView, id);
      if (filesCountView == null) {
        break missingId;
      }

      id = R.id.tv_last_month_count;
      AppCompatTextView lastMonthCountView = ViewBindings.findChildViewById(rootView, id);
      if (lastMonthCountView == null) {
        break missingId;
      }

      id = R.id.tv_last_seven_days;
      AppCompatTextView lastSevenDaysView = ViewBindings.findChildViewById(rootView, id);
      if (lastSevenDaysView == null) {
        break missingId;
      }

      id = R.id.tv_last_seven_days_count;
      AppCompatTextView lastSevenDaysCountView = ViewBindings.findChildViewById(rootView, id);
      if (lastSevenDaysCountView == null) {
        break missingId;
      }

      id = R.id.tv_saved_files_count;
      AppCompatTextView savedFilesCountView = ViewBindings.findChildViewById(rootView, id);
      if (savedFilesCountView == null) {
        break missingId;
      }

      id = R.id.tvSavedVideo;
      AppCompatTextView savedVideoView = ViewBindings.findChildViewById(rootView, id);
      if (savedVideoView == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_total_size;
      AppCompatTextView totalSizeView = ViewBindings.findChildViewById(rootView, id);
      if (totalSizeView == null) {
        break missingId;
      }

      id = R.id.tvUsedSpace;
      AppCompatTextView usedSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (usedSpaceView == null) {
        break missingId;
      }

      id = R.id.tv_video_size_7;
      AppCompatTextView sevenDaySizeView = ViewBindings.findChildViewById(rootView, id);
      if (sevenDaySizeView == null) {
        break missingId;
      }

      id = R.id.tv_video_size_all;
      AppCompatTextView allSizeView = ViewBindings.findChildViewById(rootView, id);
      if (allSizeView == null) {
        break missingId;
      }

      id = R.id.tv_video_size_one_month;
      AppCompatTextView oneMonthSizeView = ViewBindings.findChildViewById(rootView, id);
      if (oneMonthSizeView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views. The cast to LinearLayout
      // throws ClassCastException if the layout's root is of any other type.
      return new ClearStorageBinding((LinearLayout) rootView, closeIcon, deleteAllIcon,
          deleteLast7Icon, deleteLastMonthIcon, statisticsLayout, deleteAllVideosView,
          deleteUnusedMonthView, filesCountView, lastMonthCountView, lastSevenDaysView,
          lastSevenDaysCountView, savedFilesCountView, savedVideoView, subtitleView, titleView,
          totalSizeView, usedSpaceView, sevenDaySizeView, allSizeView, oneMonthSizeView);
    }
    // Turns the numeric id left in "id" into its full resource name, in package:type/entry form,
    // so that the message identifies the view; getResourceName throws instead if the id has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
