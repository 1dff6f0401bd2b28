/*
 * Static helpers for views, with no shared state. collapse and expand change a view's layout
 * height frame by frame with a view Animation and start it at once. colorizeViews, nope and tada
 * use nineoldandroids property animators; only colorizeViews starts its own, and the other two
 * return theirs for the caller to start. The rest walk view trees to clear errors or click
 * listeners, fill form widgets, scroll, or show the keyboard.
 */
package be.ralvorio.ilisa.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.ui.widget.FormItemView;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public class ViewUtils
{

    /**
     * Uses noAnim 75, so duration acts as milliseconds per dp of height.
     */
    public static void collapse(final View v, final AnimationListener listener, int duration)
    {
        collapse(v, listener, duration, 75);
    }

    /**
     * noAnim 0 makes the collapse instant. Otherwise the total time is (height in dp + noAnim) *
     * duration.
     */
    public static void collapse(final View v, final AnimationListener listener, int duration, int noAnim)
    {
        // Read once before animating, so the view must already be measured. A height of 0 gives
        // frames of 0 and just hides the view at the end.
        final int initialHeight = v.getMeasuredHeight();
        Animation anim = new Animation()
        {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // The last frame hides the view instead of setting its height to 0. The layout
                // height stays at the last intermediate value.
                if (interpolatedTime == 1)
                {
                    v.setVisibility(View.GONE);
                }
                else
                {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };
        if (noAnim != 0) {
            // Example: 300 px at density 2 is 150 dp; with noAnim 75 and duration 2 this gives
            // (150 + 75) * 2 = 450 ms.
            int px = (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density);
            anim.setDuration((px + noAnim) * duration);
        } else {
            anim.setDuration(0);
        }
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        if (null != listener)
        {
            anim.setAnimationListener(listener);
        }
        v.startAnimation(anim);
    }

    /**
     * Clears the click listeners of all views, then fades their backgrounds together from one
     * color resource to the other. A null or empty list does nothing.
     */
    public static void colorizeViews(final List<View> pViews, int noAnim, int pColorFromResource, int pColorToResource, int duration)
    {
        if (pViews != null && pViews.size() > 0)
        {
            for (View view : pViews) {
                view.setOnClickListener(null);
            }
            // Colors are resolved through the first view's context only.
            Context context = pViews.get(0).getContext();
            Integer colorFrom = context.getResources().getColor(pColorFromResource);
            Integer colorTo = context.getResources().getColor(pColorToResource);
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), new Object[] {
                    colorFrom, colorTo
            });
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animator)
                {
                    for (View view : pViews)
                    {
                        // ArgbEvaluator blends the channels, so each frame sets one shared Integer
                        // color on every view.
                        view.setBackgroundColor((Integer) animator.getAnimatedValue());
                    }
                }
            });
            // The total is noAnim * duration, so a 0 for either makes the colors change at once.
            anim.setDuration(noAnim * duration);
            anim.start();
        }

    }

    public static int convertDpToPixel(Context context, int dp)
    {
        // The int cast truncates, so 18 dp at density 1.5 gives 27 px, and 1 dp at density 0.75
        // gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void expand(final View view, final AnimationListener listener, int duration)
    {
        // Defaults noAnim to 75, like the collapse overload above, so the duration is applied.
        expand(view, listener, duration, 75);
    }

    /**
     * Grows the view from height 0 toward 18 dp, then ends at WRAP_CONTENT. noAnim only chooses
     * instant (0) or animated.
     */
    public static void expand(final View view, final AnimationListener listener, int duration, int noAnim)
    {
        int dp = 18;
        final int pixel = convertDpToPixel(view.getContext(), dp);
        // The height is set to 0 before the view is made VISIBLE, so it first shows at zero height
        // and not at its old height.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation anim = new Animation()
        {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t)
            {
                // During the animation the height tracks the 18 dp target. On the last frame it
                // switches to WRAP_CONTENT, so a taller content jumps to its natural height.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (pixel * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };

        if (noAnim == 0) {
            anim.setDuration(0);
        } else {
            // A constant 75 is added here, not noAnim. At density 2, pixel is 36, so 36 / 2 + 75 =
            // 93, and with duration 4 the total is 372 ms.
            int px = (int) (pixel / view.getContext().getResources().getDisplayMetrics().density + 75);
            anim.setDuration(px * duration);
        }
        anim.setInterpolator(new AccelerateInterpolator());
        if (listener != null)
        {
            anim.setAnimationListener(listener);
        }
        view.startAnimation(anim);
    }

    /**
     * A horizontal shake: translationX swings between minus and plus the margin_half offset six
     * times, then returns to 0, over 500 ms.
     */
    public static ObjectAnimator nope(final View view) {
        int offset = view.getResources().getDimensionPixelOffset(R.dimen.margin_half);

        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe("translationX", Keyframe.ofFloat(0, 0), Keyframe.ofFloat(0.10f, -offset), Keyframe.ofFloat(0.26f, offset), Keyframe.ofFloat(0.42f, -offset), Keyframe.ofFloat(0.58f, offset), Keyframe.ofFloat(0.74f, -offset), Keyframe.ofFloat(0.90f, offset),
                Keyframe.ofFloat(1, 0))).setDuration(500);
    }

    public static void openKeyBoard(View pV)
    {
        // Returns early on a null view or context, before the system service is looked up.
        if (pV == null || pV.getContext() == null)
        {
            return;
        }

        InputMethodManager imm = (InputMethodManager) pV.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so calling this while the keyboard is shown can hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    /**
     * Clears setError on every EditText at any depth below the group, walking children depth-first
     * from last to first.
     */
    public static void removeEditTextErrors(ViewGroup pViewGroup)
    {

        for (int i = pViewGroup.getChildCount() - 1; i >= 0; i--)
        {
            final View child = pViewGroup.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                removeEditTextErrors((ViewGroup) child);
            }
            else
            {
                if (child != null)
                {
                    if (child instanceof EditText)
                    {
                        final EditText childEditText = (EditText) child;
                        childEditText.setError(null);
                    }
                }
            }
        }
    }

    /**
     * Focuses the view, then scrolls only when no part of it is visible. A partly visible view
     * stays where it is.
     */
    public static void scrollToView(final ScrollView scrollViewParent, final View view)
    {
        // View needs a focus
        view.requestFocus();
        // Determine if scroll needs to happen
        final Rect scrollBounds = new Rect();
        scrollViewParent.getHitRect(new Rect());
        if (!view.getLocalVisibleRect(scrollBounds))
        {
            // The Handler uses the calling thread's Looper, so this must run on a thread that has
            // one. The scroll waits until the current message finishes.
            new Handler().post(new Runnable()
            {
                public void run()
                {
                    // getBottom() is measured in the view's own parent's coordinates.
                    scrollViewParent.smoothScrollTo(0, view.getBottom());
                }
            });
        }
    }

    /**
     * Clears the click listeners of FormItemView widgets at any depth below the group. It does not
     * look inside a FormItemView for more widgets.
     */
    public static void setFormWidgetBackgroundColor(ViewGroup pViewGroup, int color)
    {
        for (int i = pViewGroup.getChildCount() - 1; i >= 0; i--)
        {
            final View child = pViewGroup.getChildAt(i);
            if (child instanceof ViewGroup && !(child instanceof FormItemView))
            {
                setFormWidgetBackgroundColor((ViewGroup) child, color);
            }
            else
            {
                if (child != null)
                {
                    if (child instanceof FormItemView)
                    {
                        final FormItemView formItemView = (FormItemView) child;
                        formItemView.setOnClickListener(null);
                    }
                }
            }
        }
    }

    /**
     * Fills the FormItemView with the given id with a value and a header. If that fails, it hides
     * the widget.
     */
    public static void setFormWidgetValue(View pRootView, int pResourceId, String pVal, String pHeader)
    {
        // The cast is outside the try, so a view of another type throws ClassCastException to the
        // caller.
        FormItemView formItemView = (FormItemView) pRootView.findViewById(pResourceId);
        try
        {
            formItemView.setValue(pVal);
            formItemView.setHeader(pHeader);
        }
        catch (Exception e)
        {
            // If the id is not found, formItemView is null: the NullPointerException from setValue
            // is caught, and nothing else happens.
            if (formItemView != null)
            {
                formItemView.setVisibility(View.GONE);
            }
        }
    }

    public static ObjectAnimator tada(final View view) {
        return tada(view, 1);
    }

    /**
     * Over 1000 ms, scale dips to 0.9 and then holds at 1.1 while the rotation alternates ±3 *
     * shakeFactor degrees, before both return to rest. A shakeFactor of 2 gives ±6 degrees.
     */
    public static ObjectAnimator tada(final View view, final float shakeFactor) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0, 1), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f,
                1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1, 1)), PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0, 1), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f,
                1.1f), Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1, 1)), PropertyValuesHolder.ofKeyframe("rotation", Keyframe.ofFloat(0, 0), Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor), Keyframe.ofFloat(.3f, 3f * shakeFactor), Keyframe.ofFloat(.4f, -3f * shakeFactor), Keyframe.ofFloat(.5f, 3f * shakeFactor), Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor), Keyframe.ofFloat(.8f, -3f * shakeFactor), Keyframe.ofFloat(.9f, 3f * shakeFactor), Keyframe.ofFloat(1, 0)))
                .setDuration(1000);
    }
}
