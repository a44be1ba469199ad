/*
 * Supplies a PermissionActivity with its ConsentHelper: create wraps a provider, and injectMembers
 * takes one helper from that provider and writes it into the activity's consentHelper field
 * through the static injectConsentHelper.
 */
package com.midarex.activity;

import com.midarex.util.ConsentHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
})
public final class PermissionActivity_MembersInjector implements MembersInjector<PermissionActivity> {
  private final Provider<ConsentHelper> consentHelperProvider;

  private PermissionActivity_MembersInjector(Provider<ConsentHelper> consentHelperProvider) {
    this.consentHelperProvider = consentHelperProvider;
  }

  @Override
  public void injectMembers(PermissionActivity instance) {
    // Calls get() on every injection, so each activity instance receives whatever the provider
    // returns at that moment.
    injectConsentHelper(instance, consentHelperProvider.get());
  }

  public static MembersInjector<PermissionActivity> create(
      Provider<ConsentHelper> consentHelperProvider) {
    return new PermissionActivity_MembersInjector(consentHelperProvider);
  }

  public static void injectConsentHelper(PermissionActivity instance, ConsentHelper consentHelper) {
    instance.consentHelper = consentHelper;
  }
}
