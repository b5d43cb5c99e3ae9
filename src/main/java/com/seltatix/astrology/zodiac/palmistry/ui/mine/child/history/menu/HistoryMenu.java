/*
 * Builds the history menu entries and maps a position to its title string. buildMenu creates a new
 * list on each call: a header entry comes first only for VIP users, followed by the same five
 * entries in a fixed order.
 */
package com.seltatix.astrology.zodiac.palmistry.ui.mine.child.history.menu;

import android.content.Context;

import com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.model.MineItem;
import com.psychic.love.test.fortune.teller.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryMenu {

  public static List<MineItem> buildMenu(Context context, boolean isVip) {
    List<MineItem> menu = new ArrayList<>();
    // The header shifts every later entry down by one, so a VIP list has six items with
    // preexistence at index 1.
    if (isVip) {
      menu.add(new MineItem(true, context.getString(R.string.history)));
    }
    menu.add(new MineItem(R.drawable.mine_ic_preexistence, context.getString(R.string.preexistence)));
    menu.add(new MineItem(R.drawable.mine_ic_future_prediction, context.getString(R.string.future_prediction)));
    menu.add(new MineItem(R.drawable.mine_ic_love_confused, context.getString(R.string.love_confused)));
    menu.add(new MineItem(R.drawable.mine_ic_wealth_confused, context.getString(R.string.wealth_confused)));
    menu.add(new MineItem(R.drawable.mine_ic_article, context.getString(R.string.article)));
    return menu;
  }


  /**
   * Positions count the five entries without the header, in buildMenu's order from 0 to 4; any
   * other position returns an empty string.
   */
  public static String getTitle(Context context, int position) {
    switch (position) {
      case 0: return context.getString(R.string.preexistence);
      case 1: return context.getString(R.string.future_prediction);
      case 2: return context.getString(R.string.love_confused);
      case 3: return context.getString(R.string.wealth_confused);
      case 4: return context.getString(R.string.article);
      default: return "";
    }
  }

}
