package com.obrinor.sdk.ui.home;

/**
 * 广告图（50028 返回的 rows / greetRows）。启动页把 greetRows[0] 的 JSON 存在 pref launcher_image，
 * 读 pic（图片地址）和 second（倒计时秒数）；旧首页按 type 分顶部（"0"）和卡片区，点击打开 link/title。
 */
public class YTBannerImage {

    private String pic;
    private String second;
    private String type;
    private String link;
    private String title;

    public String getPic() {
        return pic;
    }

    public String getSecond() {
        return second;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
