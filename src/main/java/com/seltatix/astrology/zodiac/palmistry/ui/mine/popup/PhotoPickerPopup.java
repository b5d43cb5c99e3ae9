/*
 * Shows a bottom-anchored PopupWindow with "choose from album" and "take photo" rows, and each row
 * is forwarded to an optional listener. Unlike the birth picker, this popup always dims: show sets
 * the host activity window's alpha to 0.2, and every dismissal restores 1, whether it comes from a
 * tap outside, Back or dismiss(). Tapping a row does not close the popup, so the listener has to
 * call dismiss.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.psychic.love.test.fortune.teller.R;

public class PhotoPickerPopup {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;

    private PhotoPickerListener listener;

    public PhotoPickerPopup(Context context, int width, int height) {
        this.context = context;

        initView(width, height);
        bindListeners();
    }

    private void initView(int width, int height) {
        contentView = LayoutInflater.from(context).inflate(R.layout.mine_select_photo_popup_window, null);
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setAnimationStyle(R.style.MineChooseAlbumPopAnimStyle);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touch, focus and a background drawable are set so that taps outside the popup or
        // Back dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void bindListeners() {
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whatever causes it.
                setWindowAlpha(1f);
            }
        });
        contentView.findViewById(R.id.mine_ll_select_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectFromAlbum(v);
                }
            }
        });
        contentView.findViewById(R.id.mine_ll_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTakePhoto(v);
                }
            }
        });
    }

    public void setListener(PhotoPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Has an effect only when the context is an Activity. Lowering lp.alpha fades the whole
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

    public void show() {
        // The popup is anchored to the bottom of the screen with zero offsets.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.2f);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Callbacks for the two rows, each given the row view that was tapped.
     */
    public interface PhotoPickerListener {
        void onSelectFromAlbum(View view);

        void onTakePhoto(View view);
    }
}
