/*
 * Title bar with a back area, set up from XML attributes. The constructor reads the title, its
 * colour (white by default), its size in pixels (16 dp by default) and the back icon
 * (R.drawable.ic_back by default). onFinishInflate inflates the bar's layout, adds it as a child
 * and applies those values. A back click goes to the registered listener, or finishes the host
 * activity if no listener is set. The setters use views bound in onFinishInflate, so they take
 * effect only after inflation.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.psychic.love.test.fortune.teller.R;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;

/**
 * @file PluginTitleBar.java
 * 带返回按钮的标题栏
 */

public class PluginTitleBar extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Callback for the back area; once set, it replaces the default of finishing the activity.
     */
    public interface OnClickBackListener{
        void onBackClick();
    }
    private String title;
    private int titleColor;
    /**
     * Size in pixels, so it is applied with COMPLEX_UNIT_PX.
     */
    private int titleSize;
    private int backIconRes;
    private ViewGroup mBackLayout;
    private TextView mTitleView;
    private OnClickBackListener mBackClickListener;
    private ImageView mBackImage;


    public PluginTitleBar(Context context) {
        this(context, null);
    }

    public PluginTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PluginTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PluginTitleBar,
                defStyleAttr, 0);
        title = array.getString(R.styleable.PluginTitleBar_title);
        titleColor = array.getColor(R.styleable.PluginTitleBar_title_color, Color.parseColor("#ffffff"));
        // getDimensionPixelSize returns pixels, so the dp default is converted to pixels too,
        // keeping both sources in the same unit.
        titleSize = array.getDimensionPixelSize(R.styleable.PluginTitleBar_title_size, StatusBarUtils.dp2px(getContext(), 16.0F));
        backIconRes = array.getResourceId(R.styleable.PluginTitleBar_back_icon, R.drawable.ic_back);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToRoot false and then added with addView; this runs after any XML
        // children, so in this FrameLayout the bar is the last child and is drawn on top of them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.plugin_title_bar_layout, this, false);
        addView(view);
        mBackLayout = view.findViewById(R.id.back_layout);
        mBackImage = view.findViewById(R.id.back_iamge);
        mTitleView = view.findViewById(R.id.title);
        mBackLayout.setOnClickListener(this);
        mTitleView.setTextColor(titleColor);
        // titleSize is already in pixels, and the default sp unit would scale it a second time.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        mTitleView.setText(title);
        mBackImage.setImageResource(backIconRes);
    }

    public void setOnClickBackListener(OnClickBackListener clickBackListener) {
        mBackClickListener = clickBackListener;
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener.
        if (v.getId() == R.id.back_layout) {
            // Without a listener the click finishes the host, which needs the inflating context to
            // be an Activity, or the cast throws ClassCastException.
            if (null != mBackClickListener) {
                mBackClickListener.onBackClick();
            } else {
                ((Activity)mContext).finish();
            }
        }
    }
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * The int is treated as a string resource id, not as text.
     */
    public void setTitle(int title) {
        mTitleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }
    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }
    public void setBackImage(int resId) {
        mBackImage.setImageResource(resId);
    }
    public void setBackVisibility(int visibility) {
        // Calls setVisibility only when the value actually changes.
        if (visibility != mBackLayout.getVisibility()) {
            mBackLayout.setVisibility(visibility);
        }
    }
    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean isBackShowing() {
        return mBackLayout.getVisibility() == VISIBLE;
    }
}
