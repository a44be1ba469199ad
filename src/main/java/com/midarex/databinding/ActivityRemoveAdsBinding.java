/*
 * Wraps the remove-ads screen layout, R.layout.activity_remove_ads, in an object that holds typed
 * references to its views. Callers use one of the inflate overloads, which inflate the layout and
 * pass its root to bind, or they call bind on a view tree that is already inflated. bind finds
 * each view by id in a fixed order and stops at the first one that is missing, then throws a
 * NullPointerException that names it. If every view is found, the references are set once in the
 * private constructor and stay fixed. The root and rootView fields both point to the same
 * ScrollView.
 */
package com.midarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.midarex.R;
import com.midarex.util.autosize.AutoResizeTextView;

public final class ActivityRemoveAdsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the cast root for both this field and rootView, so it is the
   * same object as rootView.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final AppCompatButton continueBtn;

  @NonNull
  public final ImageView imageApp;

  @NonNull
  public final ImageView imageCrown;

  @NonNull
  public final TextView monthly;

  @NonNull
  public final TextView price;

  @NonNull
  public final View priceBg;

  @NonNull
  public final View priceBottomBarrier;

  /**
   * Typed as the app's AutoResizeTextView. The lookup casts to the variable's type, so a view of
   * another class under price_sub throws ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final AutoResizeTextView priceSub;

  @NonNull
  public final View priceTopBarrier;

  /**
   * Not found by id. findChildViewById searches only below the root and never matches the root
   * itself, so bind takes this view by casting the root.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView subsTitle;

  @NonNull
  public final TextView termsAndPolicy;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so instances come only from bind. bind has already checked every argument for null,
   * so the constructor stores them without further checks.
   */
  private ActivityRemoveAdsBinding(@NonNull ScrollView root, @NonNull ImageButton closeBtn,
      @NonNull AppCompatButton continueBtn, @NonNull ImageView imageApp,
      @NonNull ImageView imageCrown, @NonNull TextView monthly, @NonNull TextView price,
      @NonNull View priceBg, @NonNull View priceBottomBarrier,
      @NonNull AutoResizeTextView priceSub, @NonNull View priceTopBarrier,
      @NonNull ScrollView rootView, @NonNull TextView subsTitle, @NonNull TextView termsAndPolicy,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView textTitle) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.continueBtn = continueBtn;
    this.imageApp = imageApp;
    this.imageCrown = imageCrown;
    this.monthly = monthly;
    this.price = price;
    this.priceBg = priceBg;
    this.priceBottomBarrier = priceBottomBarrier;
    this.priceSub = priceSub;
    this.priceTopBarrier = priceTopBarrier;
    this.rootView = rootView;
    this.subsTitle = subsTitle;
    this.termsAndPolicy = termsAndPolicy;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root therefore gets no layout params from a
    // container, and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. The parent then only supplies
    // layout params, and inflate returns the layout root rather than the parent. Attaching is done
    // by addView. When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_remove_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a tree whose root is a ScrollView. Any other root type throws ClassCastException at
   * the cast, but only after the lookups before that cast have succeeded.
   */
  @NonNull
  public static ActivityRemoveAdsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with id set to the first missing view.
    int id;
    // Each successful path returns inside this block. Reaching the code after it therefore means a
    // lookup returned null, and id holds that view's id.
    missingId: {
      id = R.id.close_btn;
      // Matches descendants at any depth but not the root. The result is cast to the variable's
      // type, so a wrong view class throws ClassCastException.
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      AppCompatButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.image_app;
      ImageView imageApp = ViewBindings.findChildViewById(rootView, id);
      if (imageApp == null) {
        break missingId;
      }

      id = R.id.image_crown;
      ImageView imageCrown = ViewBindings.findChildViewById(rootView, id);
      if (imageCrown == null) {
        break missingId;
      }

      id = R.id.monthly;
      TextView monthly = ViewBindings.findChildViewById(rootView, id);
      if (monthly == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_bg;
      View priceBg = ViewBindings.findChildViewById(rootView, id);
      if (priceBg == null) {
        break missingId;
      }

      id = R.id.priceBottomBarrier;
      View priceBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (priceBottomBarrier == null) {
        break missingId;
      }

      id = R.id.price_sub;
      AutoResizeTextView priceSub = ViewBindings.findChildViewById(rootView, id);
      if (priceSub == null) {
        break missingId;
      }

      id = R.id.priceTopBarrier;
      View priceTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (priceTopBarrier == null) {
        break missingId;
      }

      // The root carries its own id, which a child search cannot match, so it is taken by a direct
      // cast.
      ScrollView rootView2 = (ScrollView) rootView;

      id = R.id.subs_title;
      TextView subsTitle = ViewBindings.findChildViewById(rootView, id);
      if (subsTitle == null) {
        break missingId;
      }

      id = R.id.terms_and_policy;
      TextView termsAndPolicy = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPolicy == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Passes the root twice, once cast and once as rootView2, so both fields point to one
      // ScrollView.
      return new ActivityRemoveAdsBinding((ScrollView) rootView, closeBtn, continueBtn, imageApp,
          imageCrown, monthly, price, priceBg, priceBottomBarrier, priceSub, priceTopBarrier,
          rootView2, subsTitle, termsAndPolicy, text1, text2, text3, text4, textTitle);
    }
    // Turns the numeric id into its resource name, such as "com.midarex:id/price", so the
    // exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every view up to priceBottomBarrier exists but price_sub does not, id still
    // holds R.id.price_sub and the message ends in com.midarex:id/price_sub.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
