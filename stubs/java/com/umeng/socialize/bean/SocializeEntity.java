// Stand-in for Umeng social's share entity (com.umeng.socialize.bean.SocializeEntity), not served by any
// registry here. Only passed to SocializeClientListener.onComplete (weltemex ShareListener); no member is used.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
