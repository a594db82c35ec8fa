package com.weltemex.citizencard.ui.publicActivity;

/**
 * 保险轮播图 TYPE 1 打开的网页：与 WebDetails 相同（extras "URI"、"title"、"share"）。
 */
public class MyWebView extends WebDetails {
}
