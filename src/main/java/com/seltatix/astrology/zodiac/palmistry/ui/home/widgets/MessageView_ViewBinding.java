/*
 * ButterKnife binding for MessageView. The constructor finds four required child views in source,
 * checks their types and assigns them to the view's package-visible fields. unbind nulls them and
 * may run only once.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.home.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.psychic.love.test.fortune.teller.R;

public class MessageView_ViewBinding implements Unbinder {
    private MessageView target;

    public MessageView_ViewBinding(MessageView target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.luckyNum = Utils.findRequiredViewAsType(source, com.psychic.love.test.fortune.teller.R.id.lucky_num, "field 'luckyNum'", TextView.class);
        // The view with this id must be a MessageText, or the type check fails when binding.
        target.textView = Utils.findRequiredViewAsType(source, com.psychic.love.test.fortune.teller.R.id.text_view, "field 'textView'", MessageText.class);
        target.readMore = Utils.findRequiredViewAsType(source, com.psychic.love.test.fortune.teller.R.id.read_more_tv, "field 'readMore'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.luckyNum = null;
        target.textView = null;
        target.readMore = null;
    }
}
