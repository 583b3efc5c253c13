package com.cyvelia.photovideomaker;

/**
 * Marks the app's root package; its package name addresses the app's raw resources.
 */
public final class ResourceAnchor {
}
