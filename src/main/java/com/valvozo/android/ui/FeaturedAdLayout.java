/*
 * Fills a featured ad by inflating one of two layouts into itself, chosen by the ad's action type,
 * and loading the ad image into that layout's image view. App store and contact actions get the
 * featured image layout, content actions get the recommendation layout with a matrix-scaled
 * placeholder, and any other type is logged and handed to Navigator's fallback. The setters for
 * app and video components rely on views that only one of the two layouts provides.
 */
package com.valvozo.android.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvozo.android.R;

import rep.ActionItem;
import rep.ActionTextFormatter;
import rep.FeaturedAd.Data;
import rep.ImageLoader;
import rep.Navigator;
import rep.SdkLogger;

public class FeaturedAdLayout extends RelativeLayout {
  private ImageView placeholderView;
  private TextView categoryView;
  private TextView titleView;
  private ImageView featuredImageView;
  private ActionButtonView actionButton;
  private ImageView actionIconView;
  private TextView actionTextView;

  public FeaturedAdLayout(Context context) {
    super(context);
  }

  public FeaturedAdLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  ImageLoader.Callback loadCallback;

  public FeaturedAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public FeaturedAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  final void showUnsupportedAd() {
    // The context must be an Activity, or the cast throws ClassCastException.
    Navigator.openWithFallback((Activity) getContext(), new UnsupportedAdCallback(this));
  }

  final boolean isAppStoreAction(ActionType actionType) {
    return actionType == ActionType.APPSTORE;
  }

  final boolean isContactAction(ActionType actionType) {
    return actionType == ActionType.CALL
        || actionType == ActionType.EMAIL
        || actionType == ActionType.SMS;
  }

  final boolean isContentAction(ActionType actionType) {
    return actionType == ActionType.CONTENT;
  }

  final void setAppFeaturedAdComponents(Data data) {
    // Valid only after setDefaultFeaturedAd, which sets actionButton; the button is placed at the
    // item's coordinates unfocused, and its text is then replaced by the formatted text.
    ActionItem actionItem = data.getActionItem();
    actionButton.showAction(actionItem, false);

    String actionText = ActionTextFormatter.format(data);
    actionButton.setText(actionText);

    actionButton.setVisibility(VISIBLE);
  }

  final void setVideoFeaturedAdComponents(Data data) {
    // Valid only after setRecommendationFeaturedAd, the only place categoryView and titleView are
    // set.
    categoryView.setText(data.getCategory());
    titleView.setText(data.getTitle());
  }

  private ImageLoader.Callback createImageCallback(final FeaturedAdLayout container,
                                                   final Data data) {
    return new FeaturedAdImageCallback(this, data, container);
  }

  public void bind(Data data, ImageLoader.Callback callback) {
    // Stored before the layout is chosen, for every type including unsupported ones.
    loadCallback = callback;
    ActionType actionType = data.getType();
    if (isAppStoreAction(actionType) || isContactAction(actionType)) {
      setDefaultFeaturedAd(data);
    } else if (isContentAction(actionType)) {
      setRecommendationFeaturedAd(data);
    } else {
      SdkLogger.warn("Received FeaturedAd with unsupported type");
      showUnsupportedAd();
    }
  }

  private void setDefaultFeaturedAd(Data data) {
    // attachToRoot true adds the inflated views as children, so the findViewById calls below
    // search them.
    LayoutInflater.from(getContext()).inflate(R.layout.color_tv_layout_featured_ad, this, true);

    featuredImageView = (ImageView) findViewById(R.id.ivFeaturedAd);
    actionButton = (ActionButtonView) findViewById(R.id.btnAction);
    actionIconView = (ImageView) findViewById(R.id.ivActionIcon);
    actionTextView = (TextView) findViewById(R.id.tvActionText);

    ImageLoader.from(getContext()).load(data.getImageUrl(), featuredImageView, createImageCallback(this, data));
  }

  public void setRecommendationFeaturedAd(Data data) {
    LayoutInflater.from(getContext()).inflate(R.layout.color_tv_layout_recommendation_content, this, true);

    placeholderView = (ImageView) findViewById(R.id.ivPlaceholder);
    categoryView = (TextView) findViewById(R.id.tvCategory);
    titleView = (TextView) findViewById(R.id.tvTitle);

    // MATRIX scale type draws the image through the view's image matrix instead of fitting it to
    // the view.
    placeholderView.setScaleType(ImageView.ScaleType.MATRIX);

    ImageLoader.from(getContext()).load(data.getImageUrl(), placeholderView, createImageCallback(this, data));
  }
}
