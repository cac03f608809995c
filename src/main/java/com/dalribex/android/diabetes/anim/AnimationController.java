/*
 * Static helpers that run view animations loaded from the app's anim resources: a popup show or
 * hide on one view, and paired slides where one view slides out while another slides in. The slide
 * helpers pick mirrored left and right resources from isLeft. Listeners toggle visibility and can
 * fire an optional ViewDealListener once a chosen animation ends, so callers can act after the
 * transition.
 */
package com.dalribex.android.diabetes.anim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalribex.android.diabetes.R;

public class AnimationController {

    public static void showView(Context context, final View view) {
        showOrHideView(context, view, true);
    }

    public static void hideView(Context context, View view) {
        showOrHideView(context, view, false);
    }
    
    /**
     * The view is set VISIBLE when the animation starts even when hiding, so the hide animation
     * can be seen; only at the end is a hidden view set to GONE.
     */
    private static void showOrHideView(Context context, final View view, final boolean isShow) {
        int resid = R.anim.popup_hide;
        if (isShow) {
            resid = R.anim.popup_show;
        }
        Animation animation = AnimationUtils.loadAnimation(context, resid);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShow) {
                    view.setVisibility(View.VISIBLE);
                }else {
                    view.setVisibility(View.GONE);
                }
            }
        });
        view.startAnimation(animation);
    }
    
    /**
     * Same as the five-argument version with no end callback.
     */
    public static void applyRotation(Context context, View currentView, View nextView, boolean isLeft) {
        applyRotation(context, currentView, nextView, isLeft, null);
    }
    
    /**
     * The callback rides on a left-side resource either way: with isLeft true it fires when the
     * outgoing view's left-hide ends, otherwise when the incoming view's left-show ends.
     */
    public static void applyFly(Context context, View currentView, View nextView, boolean isLeft,
            ViewDealListener viewDealListener) {
		Animation curAnimation;
		Animation nextAnimation;
		if (isLeft) {
			curAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_hide);
			curAnimation.setAnimationListener(new DisplayFlyView(currentView, false, viewDealListener));
			nextAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_show);
			nextAnimation.setAnimationListener(new DisplayFlyView(nextView, true, null));
		} else {
			curAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_hide);
			curAnimation.setAnimationListener(new DisplayFlyView(currentView, false, null));
			nextAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_show);
			nextAnimation.setAnimationListener(new DisplayFlyView(nextView, true, viewDealListener));
		}
		
		// The incoming view is made visible before either animation starts, so it is drawn from
		// the first frame of its slide-in.
		nextView.setVisibility(View.VISIBLE);
		currentView.startAnimation(curAnimation);
		nextView.startAnimation(nextAnimation);
	}
    
    /**
     * Unlike applyFly, this uses setAnimation, which attaches the animations to begin on the
     * views' next draw rather than starting them here. No visibility is changed, and only the
     * outgoing animation has a listener.
     */
    public static void applyRotation(Context context, View currentView, View nextView, boolean isLeft,
            ViewDealListener viewDealListener) {
        Animation curAnimation;
        Animation nextAnimation;
        if (isLeft) {
            curAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_hide);
        } else {
            curAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_hide);
        }
        curAnimation.setAnimationListener(new DisplayNextView(currentView, viewDealListener));

        if (isLeft) {
            nextAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_show);
        } else {
            nextAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_show);
        }

        currentView.setAnimation(curAnimation);

        nextView.setAnimation(nextAnimation);
        // Requests a redraw of nextView so its attached animation gets drawn; postInvalidate can
        // be called from any thread.
        nextView.postInvalidate();
    }
    
    /**
     * Same pairing as applyRotation but with no callback and no invalidate, so nothing here forces
     * a redraw.
     */
    public static void applyAnimRotation(Context context, View currentView, View nextView, boolean isLeft) {
        Animation curAnimation;
        Animation nextAnimation;
        if (isLeft) {
            curAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_hide);
        } else {
            curAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_hide);
        }
        curAnimation.setAnimationListener(new DisplayNextView(currentView, null));

        if (isLeft) {
            nextAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_right_show);
        } else {
            nextAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_left_show);
        }

        currentView.setAnimation(curAnimation);

        nextView.setAnimation(nextAnimation);
    }

    static final class DisplayNextView implements Animation.AnimationListener {
        private final View view;
        final ViewDealListener viewDealListener;
        private DisplayNextView(View view, ViewDealListener viewDealListener) {
        	this.view = view;
            this.viewDealListener = viewDealListener;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A detached view has no handler, so the main looper is used instead; either way
            // dealView runs in a later message, not inside the end callback.
            Handler handler = view.getHandler();
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (viewDealListener != null) {
						viewDealListener.dealView();
					}
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The outgoing view (isWillShow false) becomes GONE at the end, then the callback runs
     * directly within the same end event.
     */
    private static final class DisplayFlyView implements Animation.AnimationListener {
        private final boolean isWillShow;
        private final View view;
        private final ViewDealListener viewDealListener;

        private DisplayFlyView(View view, boolean isWillShow, ViewDealListener viewDealListener) {
            this.view = view;
            this.isWillShow = isWillShow;
            this.viewDealListener = viewDealListener;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isWillShow) {
                view.setVisibility(View.GONE);
            }
            
            if (viewDealListener != null) {
				viewDealListener.dealView();
			}
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public interface ViewDealListener {
        void dealView();
    }
    
}
