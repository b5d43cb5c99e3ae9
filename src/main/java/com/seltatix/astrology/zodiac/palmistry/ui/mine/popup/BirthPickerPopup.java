/*
 * Wraps a PopupWindow holding a birth-period wheel with confirm and cancel buttons. After
 * construction, callers set a listener and can turn on background dimming and set a starting
 * index, then show the popup at a chosen spot. Confirm reports the wheel's selected index and
 * month text, cancel reports only the view, and neither button closes the popup. When dimming is
 * on, showing the popup lowers the host activity window's alpha to 0.2 and dismissing it restores
 * 1.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.seltatix.astrology.zodiac.palmistry.widgets.BirthMonthListView;
import com.psychic.love.test.fortune.teller.R;

import java.util.List;

public class BirthPickerPopup {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private BirthMonthListView wheelView;
    private View confirmButton;
    private View cancelButton;

    /**
     * Optional list that checkIndex uses to bound the selected index.
     */
    private List<String> birthOptions;

    private BirthPickerListener listener;
    private int selectedIndex;

    /**
     * Off by default, and it must be set before show for the window to dim.
     */
    private boolean dimBackground;

    /**
     * Passes no option list, so checkIndex reduces any index to 0.
     */
    public BirthPickerPopup(Context context, int width, int height, int selectedIndex) {
        this(context, width, height, null, selectedIndex);
    }

    public BirthPickerPopup(Context context, int width, int height, List<String> birthOptions, int selectedIndex) {
        this.context = context;
        this.selectedIndex = checkIndex(selectedIndex);
        this.birthOptions = birthOptions;

        initView(width, height);
        bindListeners();
    }

    private void initView(int width, int height) {
        contentView = LayoutInflater.from(context).inflate(R.layout.mine_select_birth_popup_window, null);
        // The popup uses the size the caller gives. Outside touch, focus and a background drawable
        // are set so that taps outside the popup or Back dismiss it.
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setAnimationStyle(R.style.MineChooseAlbumPopAnimStyle);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        wheelView = contentView.findViewById(R.id.select_birth_wheel_view);

        confirmButton = contentView.findViewById(R.id.mine_select_birth_confirm_btn);
        cancelButton = contentView.findViewById(R.id.mine_select_birth_cancel_btn);
    }

    private void bindListeners() {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Alpha is restored only if the window was dimmed.
                if (dimBackground) {
                    setWindowAlpha(1f);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The reported index and month come from the wheel itself, not from
                    // selectedIndex.
                    listener.onConfirm(v, wheelView.getSelectIndex(), wheelView.getSelectMonth());
                }
            }
        });

    }

    /**
     * Returns 0 when the list is null or empty or the index is out of range. For example, with 12
     * options, both 12 and -1 give 0, and 5 stays 5.
     */
    private int checkIndex(int selectedIndex) {
        if (birthOptions == null || birthOptions.isEmpty()) {
            return 0;
        }
        if (selectedIndex < 0 || selectedIndex >= birthOptions.size()) {
            return 0;
        } else {
            return selectedIndex;
        }
    }

    public void setListener(BirthPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Has an effect only when the context is an Activity. Changing lp.alpha fades the whole
     * activity window.
     */
    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * The gravity and x/y offsets go straight to showAtLocation.
     */
    public void show(int gravity, int x, int y) {
        popupWindow.showAtLocation(contentView, gravity, x, y);
        if (dimBackground) {
            setWindowAlpha(0.2f);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = checkIndex(selectedIndex);
        if (wheelView != null) {
            // With no saved birthday (-1) the wheel starts at the first entry.
            wheelView.setupGallery(selectedIndex < 0 ? 0 : selectedIndex);
        }
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    /**
     * Dismissing triggers the dismiss listener, which restores alpha if the window was dimmed.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Callbacks for the two buttons, where which is the wheel's selected index.
     */
    public interface BirthPickerListener {
        void onCancel(View view);

        void onConfirm(View view, int which, String month);
    }
}
