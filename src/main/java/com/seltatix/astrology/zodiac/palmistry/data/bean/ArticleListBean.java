package com.seltatix.astrology.zodiac.palmistry.data.bean;

import java.util.List;

/**
 * One group of the article list JSON: type 7 is the banner, type 4 the list. Each content row
 * opens a web page (open_mode 2, url) or an app feature (open_mode 3, url is the feature name).
 */
public class ArticleListBean {
    private int type;
    private List<ContentsBean> contents;

    public int getType() {
        return type;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public static class ContentsBean {
        private int id;
        private String style;
        private String icon;
        private String name;
        private String description;
        private int open_mode;
        private String url;

        public int getId() {
            return id;
        }

        public String getStyle() {
            return style;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getOpen_mode() {
            return open_mode;
        }

        public String getUrl() {
            return url;
        }
    }
}
