/*
 * Butter Knife binding for HomeFragment. The constructor finds each required view in the inflated
 * layout, stores it in the fragment's fields, and wires the four tile views to onViewClicked. It
 * keeps its own references to the clickable views so that unbind can detach their listeners.
 * unbind clears the fragment fields and listeners, and a second call throws.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltatix.astrology.zodiac.palmistry.base.widget.ScaleLayout;
import com.seltatix.astrology.zodiac.palmistry.ui.home.widgets.MessageView;
import com.psychic.love.test.fortune.teller.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View viewItemPreexistence;
    private View viewItemFuture;
    private View viewItemLove;
    private View viewItemWealth;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing from the layout, so
        // renaming a field or id means updating the text too.
        view = Utils.findRequiredView(source, R.id.item_preexistence, "field 'itemPreexistence' and method 'onViewClicked'");
        target.itemPreexistence = Utils.castView(view, R.id.item_preexistence, "field 'itemPreexistence'", ScaleLayout.class);
        viewItemPreexistence = view;
        // DebouncingOnClickListener ignores a click that arrives before its posted reset runs, so
        // a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_future, "field 'itemFuture' and method 'onViewClicked'");
        target.itemFuture = Utils.castView(view, R.id.item_future, "field 'itemFuture'", ScaleLayout.class);
        viewItemFuture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_love, "field 'itemLove' and method 'onViewClicked'");
        target.itemLove = Utils.castView(view, R.id.item_love, "field 'itemLove'", ScaleLayout.class);
        viewItemLove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_wealth, "field 'itemWealth' and method 'onViewClicked'");
        target.itemWealth = Utils.castView(view, R.id.item_wealth, "field 'itemWealth'", ScaleLayout.class);
        viewItemWealth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These two views have no click handler, so no separate view reference is kept for them.
        target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Rejects a second unbind, since target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemPreexistence = null;
        target.itemFuture = null;
        target.itemLove = null;
        target.itemWealth = null;
        target.messageView = null;
        target.rootView = null;

        // The kept view references are used here because the fragment's fields are already null.
        // Clearing the listeners drops the anonymous classes' hold on target.
        viewItemPreexistence.setOnClickListener(null);
        viewItemPreexistence = null;
        viewItemFuture.setOnClickListener(null);
        viewItemFuture = null;
        viewItemLove.setOnClickListener(null);
        viewItemLove = null;
        viewItemWealth.setOnClickListener(null);
        viewItemWealth = null;
    }
}
