/*
 * Static helpers that make a view visible, either directly or through AnimationController, or take
 * it out of the layout.
 */
package com.dalribex.android.diabetes.anim;

import android.view.View;

/**
 * Shows and hides views such as the loading overlay.
 */
public class ViewAnimDecorator {

    /**
     * @param isAnim true plays the popup show animation, false just shows the view
     */
    public static void showView(View view, boolean isAnim) {
        if (isAnim) {
            AnimationController.showView(view.getContext(), view);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        // GONE rather than INVISIBLE, so the hidden view takes no space in its parent's layout.
        view.setVisibility(View.GONE);
    }
}
