/*
 * Collects the backend's relative endpoint paths as public string constants, grouped by area. The
 * areas are member and login, bank cards and payment, orders, cities, notices and banners, the
 * kstore coupon and mileage store, games and sign-in, service sites and feedback, real-name and
 * face login, invitations, and transit cards with their TSM enrollment, recharge and APDU-result
 * calls. Each value starts with a slash and carries no scheme or host. The base URL is held
 * separately, through ConfigManager and EnvConfig.
 */
package com.obrinor.jsykt.justgo.lib.api;

/**
 * Holds only static final String constants, with no state and no methods. Java inlines such
 * constants into the classes that read them, so changing a path means recompiling every class that
 * uses it. START_GAME_ALIAS and SET_AUTHENTICATION_ALIAS hold exactly the same strings as
 * START_GAME and SET_AUTHENTICATION, so a check by value cannot tell them apart. CHECK_CODE and
 * VERIFY_CHECK_CODE are different paths. Casing is mixed, as in the TSM and qR segments, and
 * nothing here normalizes it, so values must be kept exactly as written.
 */
public class ApiPaths {
    //会员
    //注册用户
    public static final String REGISTER ="/member/register" ;
    //校验短信验证码
    public static final String CHECK_CODE ="/message/checkCode" ;
    //绑定银行卡
    public static final String BANK_BIND ="/bank/bind" ;
    //银行卡列表
    public static final String BANK_LIST ="/bank/list" ;
    //解绑银行卡
    public static final String BANK_UNBIND ="/bank/unbind" ;
    //获取支付方式
    public static final String PAY_WAY ="/pay/payWay" ;
    //查询支付记录
    public static final String PAY_RECORDS ="/lnt/queryPayRecords" ;
    //查询订单列表
    public static final String ORDER_LIST ="/order/queryOrderList" ;
    //查询城市
    public static final String CITY_LIST ="/location/cityList" ;
    //返回城市列表
    public static final String CITY_LIST_INFO ="/location/getCityListInfo" ;
    //登录
    public static final String LOGIN ="/member/login" ;
    //登出
    public static final String LOGOUT ="/member/logout" ;
    //重置密码
    public static final String RESET_PWD ="/member/resetPWD" ;
    //初始化支付密码
    public static final String INIT_PAY_PWD ="/member/initPayPWD" ;
    //校验支付密码
    public static final String CHECK_PAY_PWD ="/member/checkPayPWD" ;
    //用户信息
    public static final String MEMBER_INFO ="/member/info" ;
    //获取银行卡信息
    public static final String BANK_INFO ="/bank/info" ;
    //查询充值及开卡金额
    public static final String QUERY_RECHARGE_AMOUNT ="/order/queryRechargeAndOpenAmount" ;

    //获取服务组
    public static final String HOME_SERVICE_GROUP = "/app/home/serviceGroup";
    //首页Banner
    public static final String HOME_BANNER = "/app/home/banner";
    //公告资讯
    public static final String NOTICE_LIST = "/notice/list";
    //根据公告id查询公告内容
    public static final String NOTICE_CONTENT = "/notice/queryContentInformationById";
    //系统通知列表
    public static final String SYSTEM_NOTICE_LIST = "/systemNotice/list";
    //更新通知状态信息
    public static final String UPDATE_NOTICE_STATUS = "/systemNotice/updateNoticeStatus";

    //获取智能推送信息
    public static final String SMART_PUSH_INFO = "/travelData/smartPushInfo";

    // 查询我的优惠券
    public static final String MY_COUPON_LIST = "/kstore/coupon/queryMyCouponList";
    // 优惠券领取列表
    public static final String QUERY_COUPON_LIST = "/kstore/coupon/queryTicketList";
    // 查询里程数基础数据
    public static final String QUERY_MILEAGE = "/kstore/member/queryMileageByCustomer";
    // 获取用户信息
    public static final String QUERY_CUSTOMER_INFO = "/kstore/member/queryCustomerInfo";
    // 兑换
    public static final String KSTORE_EXCHANGE = "/kstore/exchange";
    // 查询可兑换商品
    public static final String QUERY_EXCHANGE_GOODS = "/kstore/queryExchangeGoods";
    // 查询任务状态
    public static final String QUERY_TASK_STATUS = "/kstore/member/queryTaskStatusByCustomerId";
    // 开始游戏
    public static final String START_GAME = "/game/startGame";
    // 别名：开始游戏
    public static final String START_GAME_ALIAS = "/game/startGame";
    // 签到
    public static final String SIGN_IN_ACTIVITY = "/activity/signInActivity";


    // 查询服务网点列表
    public static final String SERVICE_SITE_LIST = "/serviceSite/list";
    // 查询服务网点详情
    public static final String SERVICE_SITE_INFO = "/serviceSite/getServiceSiteInfo";
    //保存客户反馈建议
    public static final String SAVE_FEEDBACK = "/customerFeedback/save";
    // 版本更新提示
    public static final String APP_VERSION = "/app/version";
    // 上传设备token
    public static final String UPDATE_DEVICE_TOKEN = "/app/updateDeviceToken";



    //获取签名随机数
    public static final String MICRO_SIGN_NONCE = "/microchinese/sign/nonce";
    //设置实名认证
    public static final String SET_AUTHENTICATION = "/realname/setAuthentication";
    //  别名：设置实名认证
    public static final String SET_AUTHENTICATION_ALIAS = "/realname/setAuthentication";
    // 凭验证码校验凭证重置密码
    public static final String RESET_PWD_WITH_CAPTCHA = "/member/resetPwdWithCaptchaValidateToken";
    // 退款为兑换券
    public static final String REFUND_TO_EXCHANGE_COUPON = "/exchangeToCoupons/refundToExchangeCoupon";
    // 校验退款记录
    public static final String CHECK_REFUND_RECORD = "/exchangeToCoupons/checkRefundRecord";
    //关闭刷脸
    public static final String CLOSE_FACE_SWIPING = "/faceswiping/close";
    //获取随机数
    public static final String TICKET_SIGN_NONCE = "/ticket/sign/nonce";
    //上传人脸照片
    public static final String UPLOAD_FACE_PIC = "/faceswiping/uploadFaceSrcPic";
    //人脸登录
    public static final String FACE_LOGIN = "/faceswiping/userLoginByFace";
    //手机号登录
    public static final String SMS_LOGIN = "/member/sMSLogin";
    //校验短信验证码
    public static final String VERIFY_CHECK_CODE = "/message/verifyCheckCode";


    //创建邀请链接
    public static final String CREATE_INVITE_URL = "/invite/createInviteURL";
    //查询推荐人
    public static final String QUERY_REFEREE = "/invite/queryReferee";

    //绑定银行卡URL接口
    public static final String BIND_BANK_CARD_PAGE = "/otherBusiness/bindBankCardPage";
    //重置ticket并关闭订单
    public static final String RESET_TICKET_AND_CLOSE_ORDER = "/order/resetTicketAndCloseOrder";
    // 银行卡绑定回调接口
    public static final String BANK_BIND_CALLBACK = "/bank/bindCardCallBack";

    // 开通交通卡
    public static final String OPEN_TRAFFIC_CARD = "/qR/openTrafficCard";
    //创建二维码
    public static final String CREATE_QR_CODE = "/qRCode/createQRCode";
    //创建订单
    public static final String ORDER_PLACE = "/order/orderPlace";
    //订单支付
    public static final String ORDER_PAY = "/order/orderPay";
    // 查询预览数据订单
    public static final String COUNT_UNPAID_PREVIEW = "/order/countOrderUnpaidPreviewData";
    //新增轨迹上传
    public static final String SNAPSHOT_UPLOAD = "/snapshot/upload";
    //查询轨迹
    public static final String SNAPSHOT_LIST = "/snapshot/list";
    //绑定交通卡
    public static final String BIND_TRAFFIC_CARD = "/trafficCard/banding";
    //查询后台交通卡列表
    public static final String TRAFFIC_CARD_LIST = "/trafficCard/list";
    //查询交通卡信息
    public static final String QUERY_CARD_INFO = "/TSM/queryCardInfo";
    //解绑交通卡
    public static final String UNBIND_TRAFFIC_CARD = "/trafficCard/unBanding";
    //查询订单信息
    public static final String QUERY_ORDER_INFO = "/order/queryOrderInfo";
    //TSM查询预约下单
    public static final String TSM_QUERY_APPOINTMENT_ORDER = "/TSM/queryAppointmentPlaceOrder";
    // 圈存充值
    public static final String TSM_RECHARGE = "/TSM/recharge";
    // 开通公交卡接口
    public static final String TSM_ENROLL_CARD = "/TSM/enrollCard";
    // 将APDU指令结果发送给TSM
    public static final String TSM_APDU_RESULT = "/TSM/apduResult";
}
