// Stand-in for OkGo 3's cache mode (com.lzy.okgo.cache.CacheMode), not served by any registry here.
// The code only ever asks for no cache, and the stand-in keeps none.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
