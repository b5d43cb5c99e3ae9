/*
 * Shows the birth-month string array as a gallery that seems endless. The adapter reports
 * Integer.MAX_VALUE items and maps each position back to an array entry with modulo, and the
 * gallery starts near the middle of that range so it can scroll either way. GalleryLayoutManager's
 * selection listener stores the real array index in selectIndex, which getSelectIndex and
 * getSelectMonth read. months is filled only by setupGallery, so call setupGallery before
 * getSelectMonth.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.astrology.zodiac.palmistry.base.utils.ColorUtil;
import com.seltatix.astrology.zodiac.palmistry.ui.predict.widget.GalleryLayoutManager;
import com.psychic.love.test.fortune.teller.R;

public class BirthMonthListView extends RecyclerView {

  /** Item count of the endless month list */
  private static final int MONTH_LOOPS_COUNT = Integer.MAX_VALUE;

  /**
   * Month entries from the string array, each split on "-" into the two labels of an item.
   */
  private String[] months;
  /**
   * Index into months of the last item the gallery reported as selected; it starts at 0 until the
   * listener fires.
   */
  private int selectIndex;

  public BirthMonthListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BirthMonthListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setupGallery(int defaultSelectIndex) {
    months = getContext().getResources().getStringArray(R.array.predict_birth_array);

    // Rounds the midpoint down to a multiple of the array length, so initPos % length equals
    // defaultSelectIndex. With 12 entries: 1073741823 / 12 = 89478485, times 12 gives 1073741820,
    // and adding index 3 gives 1073741823, which maps back to 3.
    final int initPos = ((MONTH_LOOPS_COUNT / 2) / months.length) * months.length + defaultSelectIndex;
    GalleryLayoutManager layoutManager = new GalleryLayoutManager(1);
    layoutManager.attach(this, initPos);
    layoutManager.setItemTransformer(new ItemStyleTransformer());

    final MonthAdapter adapter = new MonthAdapter(getContext());
    layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
      @Override public void onItemSelected(RecyclerView recyclerView, View item, int position) {
        // Reduces the huge adapter position to an index into the month array.
        int realPosition = position % adapter.getItems().length;
        selectIndex = realPosition;
      }
    });
    // Items have to be set before setAdapter, because getItemCount returns 0 while items is null.
    adapter.setItems(months);
    setAdapter(adapter);
  }

  public int getSelectIndex() {
    return selectIndex;
  }

  public String getSelectMonth() {
    return months[selectIndex];
  }

  /**
   * Scales each item and sets its colors by its signed distance from the center, given as
   * fraction.
   */
  static class ItemStyleTransformer implements GalleryLayoutManager.ItemTransformer {

    int selectedColor = Color.parseColor("#333649");
    int unselectedColor = Color.parseColor("#C0C1C7");

    @Override
    public void transformItem(GalleryLayoutManager manager, View item, float fraction) {

      item.setPivotX(item.getWidth() / 2f);
      item.setPivotY(item.getHeight() / 2f);
      // Fraction 0 keeps full size; each whole unit of distance shrinks the item by 15%, so
      // fraction ±1 gives 0.85.
      float scale = 1 - Math.abs(fraction) * 0.15f;
      item.setScaleX(scale);
      item.setScaleY(scale);

      TextView text1 = item.findViewById(R.id.birth_item_text1);
      TextView text2 = item.findViewById(R.id.birth_item_text2);
      View centerPoint = item.findViewById(R.id.center_point);

      // The centered item gets the selected color exactly. Other items blend toward the unselected
      // color by their distance from the center, on either side.
      if (fraction == 0) {
        text1.setTextColor(selectedColor);
        centerPoint.setBackgroundColor(selectedColor);
        text2.setTextColor(selectedColor);
      } else {
        int argb = ColorUtil.evaluateColor(selectedColor, unselectedColor, Math.abs(fraction));
        text1.setTextColor(argb);
        centerPoint.setBackgroundColor(argb);
        text2.setTextColor(argb);
      }
    }
  }

  /**
   * Holds the two labels of one month item so binding does not look them up again.
   */
  static class MonthViewHolder extends ViewHolder {

    public TextView text1;
    public TextView text2;

    public MonthViewHolder(View itemView) {
      super(itemView);
      text1 = itemView.findViewById(R.id.birth_item_text1);
      text2 = itemView.findViewById(R.id.birth_item_text2);
    }
  }

  /**
   * Supplies the looping month items; each position p shows items[p % items.length].
   */
  static class MonthAdapter extends RecyclerView.Adapter {

    String[] items;

    Context context;
    LayoutInflater inflater;

    public MonthAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
      // Reports no items until setItems runs, then the full loop count.
      return items == null ? 0 : MONTH_LOOPS_COUNT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      bindHolder((MonthViewHolder) holder, position);
    }

    public MonthViewHolder createHolder(ViewGroup parent, int viewType) {
      View v = inflater.inflate(R.layout.predict_birth_win_item, parent, false);
      return new MonthViewHolder(v);
    }

    public void bindHolder(MonthViewHolder holder, int position) {
      // Each entry is read as two parts around "-": the first part goes to text1 and the second to
      // text2.
      String[] month = items[position % items.length].split("-");
      holder.text1.setText(month[0]);
      holder.text2.setText(month[1]);
    }

    public void setItems(String[] items) {
      this.items = items;
    }
    public String[] getItems() {
      return this.items;
    }
  }
}
