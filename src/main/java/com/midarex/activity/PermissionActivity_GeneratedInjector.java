package com.midarex.activity;

/**
 * Entry point the DI component implements so that PermissionActivity can receive its injected
 * fields.
 */
public interface PermissionActivity_GeneratedInjector {
  void injectPermissionActivity(PermissionActivity permissionActivity);
}
