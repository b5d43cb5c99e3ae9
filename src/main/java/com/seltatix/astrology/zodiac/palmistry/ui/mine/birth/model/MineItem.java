package com.seltatix.astrology.zodiac.palmistry.ui.mine.birth.model;

/**
 * One cell of the mine and history menus: either a title row that spans the grid, or an item with
 * an icon and a name.
 */
public class MineItem {
    private boolean isTitle;
    private String title;
    private int iconRes;
    private String name;

    public MineItem(boolean isTitle, String title) {
        this.isTitle = isTitle;
        this.title = title;
    }

    public MineItem(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
