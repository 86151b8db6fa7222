package com.nornera.android.resources.ui.views;

/**
 * Declares an empty package-private class with no members.
 */
class InteractiveView$1 {
}
