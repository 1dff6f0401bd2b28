/*
 * Shows one form row: a header or icon, a value text that a progress spinner can replace, and an
 * optional external view with a divider. XML attributes go through the same setters used at
 * runtime. Setting a value hides the spinner and can reveal the text through an animation, with
 * this view listening for the animation's end. Adding or removing the external view moves the
 * value text by replacing its layout params.
 */
package be.ralvorio.ilisa.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.util.ViewUtils;

public class FormItemView extends RelativeLayout implements Animation.AnimationListener {

    private TextView mHeaderView;
    private ImageView mIconView;
    private ProgressBar mSpinner;
    private TextView mValueView;
    /**
     * Last string passed to the one-argument setValue; setHint and the animated setValue leave it
     * unchanged.
     */
    private String text;

    public FormItemView(Context context) {
        super(context);
        init(context, null);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_form, this);

        mHeaderView = (TextView) findViewById(R.id.widget_form_header);
        mValueView = (TextView) findViewById(R.id.widget_form_value);
        mIconView = (ImageView) findViewById(R.id.widget_form_icon);
        mSpinner = (ProgressBar) findViewById(R.id.widget_form_spinner);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FormItemView, 0, 0);
            try {
                setHeader(a.getString(R.styleable.FormItemView_header));
                setValue(a.getString(R.styleable.FormItemView_value));
                // Runs even without the attribute, so XML inflation leaves the spinner hidden, the
                // value visible and the view enabled.
                showProgress(a.getBoolean(R.styleable.FormItemView_progress, false));
            } finally {
                a.recycle();
            }
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mValueView != null) {
            mValueView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    public void removeExternalView() {

        findViewById(R.id.widget_form_external_view).setVisibility(GONE);
        findViewById(R.id.widget_form_divider).setVisibility(GONE);

        // New params replace any rules and margins the value view had from the layout file.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        // Right margin of 6 dp, passed through ViewUtils.convertDpToPixel with this view's
        // context.
        layoutParams.rightMargin = ViewUtils.convertDpToPixel(getContext(), 6);
        mValueView.setLayoutParams(layoutParams);
    }

    public void setExternalView(View view) {

        ViewGroup frameLayout = (ViewGroup) findViewById(R.id.widget_form_external_view);
        // Clears earlier children, so the frame holds only the view passed last.
        if (frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
        }
        frameLayout.addView(view);
        frameLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.widget_form_divider).setVisibility(View.VISIBLE);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(CENTER_IN_PARENT);
        mValueView.setLayoutParams(layoutParams);

    }

    public void setHeader(String headerText) {
        if (headerText != null) {
            mHeaderView.setText(headerText);
        }
    }

    public void setHint(String hintText) {
        if (mValueView != null) {
            // Writes into the same text view as setValue, so a hint replaces the shown value
            // without updating the stored text.
            mValueView.setText(hintText);
        }
    }

    public void setIcon(int iconDrawableId) {
        // Zero leaves the row unchanged; otherwise the drawable becomes the icon's background and
        // the icon takes the header's place.
        if (iconDrawableId != 0) {
            mIconView.setBackgroundResource(iconDrawableId);
            mIconView.setVisibility(View.VISIBLE);
            mHeaderView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);

        // A null listener makes the row inert and grey; any other listener makes it clickable with
        // the pressed selector.
        if (listener != null) {
            setClickable(true);
            setFocusable(true);
            setBackgroundResource(R.drawable.default_selector);
        } else {
            setClickable(false);
            setFocusable(false);
            setBackgroundResource(R.color.alternative_grey);
        }
    }

    public void setValue(String valueText) {
        setValue(valueText, 0);
        // Stored even when valueText is null and the view was left unchanged.
        this.text = valueText;
    }

    public String getText(){
        return text;
    }

    public void setValue(String valueText, int animationId) {
        // Null is skipped. Example: animationId 0 shows the text at once; any other id loads that
        // animation, and onAnimationEnd shows the text.
        if (valueText != null) {
            mValueView.setText(valueText);
            mSpinner.setVisibility(View.GONE);
            if (animationId == 0) {
                mValueView.setVisibility(View.VISIBLE);
            } else {
                Animation shakeAnim = AnimationUtils.loadAnimation(getContext(), animationId);
                shakeAnim.setAnimationListener(this);
                mValueView.startAnimation(shakeAnim);
            }

        }
    }

    public void showProgress(boolean show) {
        // The view is disabled while the spinner shows, and spinner and value swap visibility.
        setEnabled(!show);
        if (show) {
            mSpinner.setVisibility(View.VISIBLE);
            mValueView.setVisibility(View.GONE);
        } else {
            mSpinner.setVisibility(View.GONE);
            mValueView.setVisibility(View.VISIBLE);
        }
    }
}
