/*
 * Butter Knife style binder for MineFragment. The constructor looks up five views by id, casts
 * them into the fragment's fields and gives four of them debouncing listeners that all forward to
 * onViewClicked. unbind reverses this exactly once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleImageView;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleRelativeLayout;
import com.seltatix.astrology.zodiac.palmistry.base.widget.RippleView;
import com.psychic.love.test.fortune.teller.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;
    private View avatarView;
    private View birthdayView;
    private View subscribeView;
    private View settingView;

    /**
     * Each findRequiredView or castView call throws if the id is missing from the layout or has
     * the wrong type, so a layout change without a matching change here fails at bind time.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;
        // The description string is used only in the exception message when the lookup fails.
        View view = Utils.findRequiredView(source, R.id.mine_iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.mine_iv_avatar, "field 'mIvAvatar'", ImageView.class);
        this.avatarView = view;
        // DebouncingOnClickListener drops repeated clicks posted in quick succession before
        // doClick forwards them to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_iv_setting, "field 'mIvSetting' and method 'onViewClicked'");
        target.mIvSetting = Utils.castView(view, R.id.mine_iv_setting, "field 'mIvSetting'", RippleImageView.class);
        this.settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_subscribe_btn, "field 'mSubscribeBtn' and method 'onViewClicked'");
        target.mSubscribeBtn = Utils.castView(view, R.id.mine_subscribe_btn, "field 'mSubscribeBtn'", RippleRelativeLayout.class);
        this.subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The grid is bound as a field only; its item clicks go through MineAdapter's listener
        // instead of onViewClicked.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_history_rv_menu, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.mine_tv_birthday, "field 'mTvBirthday' and method 'onViewClicked'");
        target.mTvBirthday = Utils.castView(view, R.id.mine_tv_birthday, "field 'mTvBirthday'", RippleView.class);
        this.birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Clears the fragment's view fields and detaches the four click listeners so the views stop
     * referring to the fragment.
     */
    @Override
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) {
            // target becomes null after the first unbind, so a second call fails instead of
            // clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvAvatar = null;
            target.mIvSetting = null;
            target.mSubscribeBtn = null;
            target.mRecyclerView = null;
            target.mTvBirthday = null;
            this.avatarView.setOnClickListener(null);
            this.avatarView = null;
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            this.subscribeView.setOnClickListener(null);
            this.subscribeView = null;
            this.birthdayView.setOnClickListener(null);
            this.birthdayView = null;
        }
    }
}
