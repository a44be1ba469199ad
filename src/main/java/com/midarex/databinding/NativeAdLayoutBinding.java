/*
 * Binds the native_ad_layout layout, whose root is a Google Mobile Ads NativeAdView, to typed
 * fields for the ad's text, button, icon, media, rating and store views. bind looks up seven
 * children as required and throws a NullPointerException naming the first one absent. The media
 * view, rating bar and store text are looked up without a check, so those fields may be null if
 * the layout lacks them. The root is exposed both through getRoot and through adView.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdLayoutBinding implements ViewBinding {
  /**
   * Same object as adView. Both come from casting the view handed to bind.
   */
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adAttribution;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  /**
   * Nullable because bind stores whatever the lookup returns without a check, so this is null when
   * the layout has no ad_media view.
   */
  @Nullable
  public final MediaView adMedia;

  @NonNull
  public final TextView adPrice;

  /**
   * May be null for the same reason as adMedia, since ad_stars is never checked.
   */
  @Nullable
  public final RatingBar adStars;

  /**
   * Left unchecked in bind, so this is null when no ad_store view is present.
   */
  @Nullable
  public final TextView adStore;

  /**
   * The root view cast to NativeAdView, not a child found by id.
   */
  @NonNull
  public final NativeAdView adView;

  private NativeAdLayoutBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adAttribution, @NonNull TextView adBody, @NonNull Button adCallToAction,
      @NonNull TextView adHeadline, @NonNull ImageView adIcon, @Nullable MediaView adMedia,
      @NonNull TextView adPrice, @Nullable RatingBar adStars, @Nullable TextView adStore,
      @NonNull NativeAdView adView) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adAttribution = adAttribution;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.adPrice = adPrice;
    this.adStars = adStars;
    this.adStore = adStore;
    this.adView = adView;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the NativeAdView. If attachToParent is true, it
    // is added to parent afterwards, which then must be non-null.
    View root = inflater.inflate(R.layout.native_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing;
    // media, stars and store are optional and may be null.
    int id;
    missingId: {
      // Required lookups run advertiser, attribution, body, call to action, headline, icon, then
      // price. A Button or other type mismatch under a matching id is not checked here beyond the
      // assignment.
      id = R.id.ad_advertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView adAttribution = ViewBindings.findChildViewById(rootView, id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      // The id is passed directly instead of being stored in id, so a missing media view never
      // reaches the error path, and id still holds R.id.ad_icon at this point.
      MediaView adMedia = ViewBindings.findChildViewById(rootView, R.id.ad_media);

      // Price is required even though it comes after the optional media lookup.
      id = R.id.ad_price;
      TextView adPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPrice == null) {
        break missingId;
      }

      // Rating bar and store text are both optional and stored as found, possibly null.
      RatingBar adStars = ViewBindings.findChildViewById(rootView, R.id.ad_stars);

      TextView adStore = ViewBindings.findChildViewById(rootView, R.id.ad_store);

      // This cast runs only after all required children are found. A non-NativeAdView root fails
      // here with a ClassCastException.
      NativeAdView adView = (NativeAdView) rootView;

      // rootView is cast again for the first argument, so adView and the root are the same
      // reference.
      return new NativeAdLayoutBinding((NativeAdView) rootView, adAdvertiser, adAttribution, adBody,
          adCallToAction, adHeadline, adIcon, adMedia, adPrice, adStars, adStore, adView);
    }
    // For example, if both ad_media and ad_price are absent, the media lookup is skipped over
    // silently and the message names ad_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
