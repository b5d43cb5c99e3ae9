/*
 * Base dialog using R.style.BaseDialog. The constructor inflates the layout the subclass supplies
 * and passes it to initView, and onCreate later sets it as the content. Both abstract methods run
 * inside this constructor, before any subclass field initializers.
 */
package com.seltatix.astrology.zodiac.palmistry.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.psychic.love.test.fortune.teller.R;

public abstract class BaseDialog extends Dialog{

    public Context mContext;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
    }

    public BaseDialog(Context context) {
        super(context, R.style.BaseDialog);

        mContext = context;
        view = initLayout(LayoutInflater.from(mContext));
        initView(view);
    }

    private View initLayout(LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes from XML are not applied.
        return inflater.inflate(getLayoutResources(), null);
    }

    protected abstract int getLayoutResources();

    protected abstract void initView(View view);
}
