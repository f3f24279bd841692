/*
 * Declares the server's REST endpoints as Retrofit methods. KkdHttpClient turns this interface
 * into a working client through retrofit.create. Each call returns an RxJava Observable that sends
 * the request only when subscribed. Gson parses every response body into a BaseEntity that wraps
 * an endpoint-specific payload, and KkObserver then sends it down a success, token-expiry or error
 * path by its code. Most account endpoints carry userId and token as query parameters, so the
 * caller must already hold a logged-in session. Some method names and paths are overloaded with
 * different parameters and result types, such as commodityCateList, commodityCommodityList and
 * realName.
 */
package com.renlatro.seek.network.manager;

import com.renlatro.seek.network.entity.AliRep;
import com.renlatro.seek.network.entity.AuthPhoneEntity;
import com.renlatro.seek.network.entity.AuthQueryEntity;
import com.renlatro.seek.network.entity.BankCardInfo;
import com.renlatro.seek.network.entity.BaseEntity;
import com.renlatro.seek.network.entity.CardMarketEntity;
import com.renlatro.seek.network.entity.CateListEntity;
import com.renlatro.seek.network.entity.CategoryListEntity;
import com.renlatro.seek.network.entity.CategoryProdEntity;
import com.renlatro.seek.network.entity.CommodityListEntity;
import com.renlatro.seek.network.entity.EntertainmentBean;
import com.renlatro.seek.network.entity.EntertainmentDetail;
import com.renlatro.seek.network.entity.HomeEntity;
import com.renlatro.seek.network.entity.IDCardOCREntity;
import com.renlatro.seek.network.entity.IDCardOCRQueryEntity;
import com.renlatro.seek.network.entity.ImgVerCode;
import com.renlatro.seek.network.entity.InvitFriends;
import com.renlatro.seek.network.entity.LoginEntity;
import com.renlatro.seek.network.entity.ModuleCateListEntity;
import com.renlatro.seek.network.entity.MoneyDetailList;
import com.renlatro.seek.network.entity.MyRenlatroCoinEntity;
import com.renlatro.seek.network.entity.PersonalInfo;
import com.renlatro.seek.network.entity.QueryEntity;
import com.renlatro.seek.network.entity.RebateEntity;
import com.renlatro.seek.network.entity.RebateInfoEntity;
import com.renlatro.seek.network.entity.SearchResultSource;
import com.renlatro.seek.network.entity.ShopSourceEntity;
import com.renlatro.seek.network.entity.SignEntity;
import com.renlatro.seek.network.entity.VerUpdateEntity;
import com.renlatro.seek.network.entity.WaCoinBean;
import com.renlatro.seek.network.entity.WalletEntity;
import com.renlatro.seek.network.entity.WxRep;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HttpInterFace {

    // 登录
    @POST("login/phone")
    Observable<BaseEntity<LoginEntity>> loginPhone(@Query("phone") String phone, @Query("password") String password);

    // 验证码登录
    @POST("login/smsCode")
    Observable<BaseEntity<LoginEntity>> loginSms(@Query("phone") String phone, @Query("smsCode") String smsCode);

    /**
     * Requests a login SMS code. Its imgId and code parameters have the same shape as those of the
     * sms/register, sms/forgotPassword, sms/realName and sms/bindPhone methods, and its payload is
     * typed as a plain String.
     */
    @POST("sms/login")
    Observable<BaseEntity<String>> sendToLogin(@Query("phone") String phone, @Query("imgId") String imgId, @Query("code") String code);

    /**
     * Sends one code to login/weChat and gets back the same LoginEntity payload as phone and SMS
     * login, so a caller can handle every login route the same way once it succeeds.
     */
    @POST("login/weChat")
    Observable<BaseEntity<LoginEntity>> getWeChatResult(@Query("code") String code);

    /**
     * QQ login needs both accessToken and openid, and its result type matches the other login
     * methods.
     */
    @POST("login/qq")
    Observable<BaseEntity<LoginEntity>> getQQResult(@Query("accessToken") String accessToken, @Query("openid") String openid);

    // 签到
    @POST("sign/userSign")
    Observable<BaseEntity<MyRenlatroCoinEntity>> signUserSign(@Query("userId") String userId, @Query("token") String token);

    //（11）忘记密码
    @POST("user/forgotPassword")
    Observable<BaseEntity<Object>> forgetPwd(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("password") String password);

    /**
     * Takes the phone, the SMS code and the chosen password in one call. It returns LoginEntity,
     * the same payload as a login, rather than an untyped Object.
     */
    @POST("register")
    Observable<BaseEntity<LoginEntity>> register(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("password") String password);

    /**
     * Sends the registration SMS, with the same parameters and the same BaseEntity<String> result
     * type as sendToLogin.
     */
    @POST("sms/register")
    Observable<BaseEntity<String>> sendToRegister(@Query("phone") String phone, @Query("imgId") String imgId, @Query("code") String code);

    /**
     * Unlike the login and register SMS requests, its payload is typed Object, so only the
     * envelope's code and description are typed for the caller.
     */
    @POST("sms/forgotPassword")
    Observable<BaseEntity<Object>> smsForgetPwd(@Query("phone") String phone, @Query("imgId") String imgId, @Query("code") String code);

    // 快充-查询模块分类列表
    @POST("commodity/moduleCateList")
    Observable<BaseEntity<ModuleCateListEntity>> commodityModuleCateList();

    // 首页
    @POST("index")
    Observable<BaseEntity<HomeEntity>> index(@Query("userId") String userId, @Query("token") String token);

    /**
     * Like most methods below, it authenticates with the userId and token query pair. A rejected
     * token comes back as code -2, which KkObserver handles by deleting the stored user and
     * restarting at HomeActivity.
     */
    @POST("wallet/balance")
    Observable<BaseEntity<WalletEntity>> walletBalance(@Query("userId") String userId, @Query("token") String token);

    /**
     * （1）获取积分历史记录
     */
    @POST("point/pointHistory")
    Observable<BaseEntity<WaCoinBean>> pointHistory(@Query("userId") String userId, @Query("token") String token,
                                                    @Query("type") String type, @Query("time") String time,
                                                    @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /**
     * （1）提现信息检测
     */
    @POST("wallet/withdraw/init")
    Observable<BaseEntity<Object>> walletWithdrawInit(@Query("userId") String userId, @Query("token") String token);
    /**
     * （1）提现
     */
    @POST("wallet/withdraw")
    Observable<BaseEntity<Object>> walletWithdraw(@Query("userId") String userId, @Query("token") String token, @Query("amount") Float amount);
    /**
     * （1）获取用户绑定的银行卡号码
     */
    @POST("wallet/my/cardInfo")
    Observable<BaseEntity<BankCardInfo>> myCardInfo(@Query("userId") String userId, @Query("token") String token);
    // 魔幻娱乐-历史订单
    @POST("order/list")
    Observable<BaseEntity<EntertainmentBean>> getYlList(@Query("userId") String userId, @Query("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 魔幻娱乐-历史订单详情
    @POST("order/detail")
    Observable<BaseEntity<EntertainmentDetail>> getED(@Query("userId") String userId, @Query("token") String token, @Query("orderNo") String orderNo);

    // 卡市场首页
    @POST("cardMarket/index")
    Observable<BaseEntity<CardMarketEntity>> cardMarketIndex();

    // 商品-查询一级分级
    @POST("commodity/cateList")
    Observable<BaseEntity<CateListEntity>> commodityCateList();

    // 商品-查询一级分类
    @POST("commodity/cateList")
    Observable<BaseEntity<CateListEntity>> commodityCateList(@Query("categoryType") int categoryType);

    // 卡市场-查询商品列表
    @POST("commodity/commodityList")
    Observable<BaseEntity<CategoryListEntity>> commodityCommodityList(@Query("cateCode") String cateCode, @Query("categoryType") int categoryType, @Query("id") String id, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    // 快充-查询商品列表
    @POST("commodity/commodityList")
    Observable<BaseEntity<CommodityListEntity>> commodityCommodityList(@Query("cateCode") String cateCode, @Query("id") String id, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    //（9）用户支付宝下单,

    @POST("pay/ali")
    Observable<BaseEntity<AliRep>> payAli(@Query("userId") String userId, @Query("token") String token,
                                          @Query("productId") String productId, @Query("num") int num, @Query("amount") String amount,
                                          @Query("chargeAccount") String chargeAccount, @Query("chargeRegion") String chargeRegion,
                                          @Query("chargeServer") String chargeServer, @Query("gameName") String gameName);

    //（9）用户微信下单,

    @POST("pay/wx")
    Observable<BaseEntity<WxRep>> payWx(@Query("userId") String userId, @Query("token") String token,
                                        @Query("productId") String productId, @Query("num") int num, @Query("amount") String amount,
                                        @Query("chargeAccount") String chargeAccount, @Query("chargeRegion") String chargeRegion,
                                        @Query("chargeServer") String chargeServer, @Query("gameName") String gameName);

    //（9.1）支付宝重新发起支付接口,

    @POST("pay/repay/ali")
    Observable<BaseEntity<AliRep>> repayAli(@Query("userId") String userId, @Query("token") String token, @Query("outTradeNo") String outTradeNo);


    //（9.2）微信重新发起支付接口,

    @POST("pay/repay/wx")
    Observable<BaseEntity<WxRep>> repayWx(@Query("userId") String userId, @Query("token") String token, @Query("outTradeNo") String outTradeNo);

    //3 获取当前用户的账户信息,

    @POST("auth/personal")
    Observable<BaseEntity<PersonalInfo>> personal(@Query("userId") String userId, @Query("token") String token);

    /**
     * Paged by pageNo and pageSize. The paged methods do not share one key name: order/list and
     * wallet/history use pageNum instead. The key must therefore match the path being called, or
     * the server will not receive the page number under the name it reads.
     */
    @POST("shoppingMall/index")
    Observable<BaseEntity<ShopSourceEntity>> shoppingMallindex(@Query("userId") String userId, @Query("token") String token,
                                                               @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //21，检查认证状态,

    @POST("auth/query")
    Observable<BaseEntity<AuthQueryEntity>> authQuery(@Query("userId") String userId, @Query("token") String token);


    //（4）绑定身份证号码，实名认证
    @POST("auth/bindIdentity")
    Observable<BaseEntity<Object>> bindIdentity(@Query("userId") String userId, @Query("token") String token,
                                                @Query("identity") String identity, @Query("name") String name);


    //（7）获取身份证ocr识别的信息,

    @POST("auth/ocr/query")
    Observable<BaseEntity<IDCardOCRQueryEntity>> IDCardOCRQuery(@Query("userId") String userId, @Query("token") String token, @Query("orderNo") String orderNo);


    //（6）获取身份证ocr识别签名,
    @POST("auth/ocr/sign")
    Observable<BaseEntity<IDCardOCREntity>> IDCardOCR(@Query("userId") String userId, @Query("token") String token);

    //（13）身份证、刷脸、手机号验证后提交实名认证,
    @POST("auth/realName")
    Observable<BaseEntity<Object>> authRealName(@Query("userId") String userId, @Query("token") String token,
                                                @Query("orderNo") String orderNo, @Query("idcard") String idcard,
                                                @Query("name") String name, @Query("phone") String phone,
                                                @Query("smsCode") String smsCode);

    //（5）绑定银行卡,
    @POST("wallet/bindCard")
    Observable<BaseEntity<Object>> bindCard(@Query("userId") String userId, @Query("token") String token, @Query("name") String name,
                                            @Query("identity") String identity, @Query("bankNo") String bankNo);

    /**
     * （2）通过银行卡账号获取银行卡信息,
     */
    @POST("wallet/cardInfo")
    Observable<BaseEntity<BankCardInfo>> cardInfo(@Query("userId") String userId, @Query("token") String token, @Query("bankNo") String bankNo);


    /**
     * Mall search with an int type selector and a name keyword, paged the same way as
     * shoppingMallindex. Its result type is SearchResultSource, not ShopSourceEntity.
     */
    @POST("shoppingMall/search")
    Observable<BaseEntity<SearchResultSource>> search(@Query("userId") String userId, @Query("token") String token,
                                                      @Query("type") int type, @Query("name") String name,
                                                      @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * （1）查询品类商品,
     */
    @POST("commodity/getCategoryProd")
    Observable<BaseEntity<CategoryProdEntity>> getCategoryProd();

    // 修改密码
    /**
     * （1）用户修改密码
     */
    @POST("user/modifyPassword")
    Observable<BaseEntity<Object>> modifyPassword(@Query("userId") String userId, @Query("token") String token,
                                                  @Query("oldPassword") String oldPassword, @Query("newPassword") String newPassword);

    // 实名认证
    /**
     * （1）实名认证
     */
    @POST("user/realName")
    Observable<BaseEntity<Object>> realName(@Query("userId") String userId, @Query("token") String token,
                                            @Query("uuid") String uuid, @Query("realName") String realName,
                                            @Query("idNo") String idNo);

    /**
     * （2）实名认证获取验证码
     */
    @POST("sms/realName")
    Observable<BaseEntity<Object>> sendToRealName(@Query("userId") String userId, @Query("token") String token,
                                                  @Query("phone") String phone, @Query("imgId") String imgId,
                                                  @Query("code") String code);

    /**
     * Overload of realName that takes only uuid, idNo and realName. Java tells the two apart by
     * parameter list. This one posts to the root-level realName path and sends no userId or token,
     * unlike user/realName.
     */
    @POST("realName")
    Observable<BaseEntity<Object>> realName(@Query("uuid") String uuid, @Query("idNo") String idNo, @Query("realName") String realName);

    /**
     * （4）实名认证验证短信验证码
     */
    @POST("user/realName/verifySmsCode")
    Observable<BaseEntity<AuthPhoneEntity>> realNameVerifyCode(@Query("userId") String userId, @Query("token") String token, @Query("phone") String phone, @Query("smsCode") String smsCode);

    /**
     * （8）绑定手机号或更改手机号
     */
    @POST("user/bindPhone")
    Observable<BaseEntity<LoginEntity>> bindPhone(@Query("userId") String userId, @Query("token") String token, @Query("phone") String phone, @Query("smsCode") String smsCode);

    /**
     * （6）获取图形验证码
     */
    @GET("img/getVerifyCode")
    Observable<BaseEntity<ImgVerCode>> getImgVerCode();

    /**
     * （9）获取手机号短信验证码
     */
    @POST("sms/bindPhone")
    Observable<BaseEntity<Object>> smsBindPhone(@Query("userId") String userId, @Query("token") String token, @Query("phone") String phone, @Query("imgId") String imgId, @Query("code") String code, @Query("flag") String flag);

    /**
     * （1）查询返利列表
     */
    @POST("rebate/orderList")
    Observable<BaseEntity<RebateEntity>> orderListRebate(@Query("userId") String userId, @Query("token") String token,
                                                         @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * （2）查询返利订单详情
     */
    @POST("rebate/orderDetail")
    Observable<BaseEntity<RebateInfoEntity>> rebateOrdDetail(@Query("userId") String userId, @Query("token") String token,
                                                       @Query("business") String business, @Query("orderId") String orderId);

    /**
     * （1）查询收支明细
     */
    @POST("wallet/history")
    Observable<BaseEntity<MoneyDetailList>> walletHistory(@Query("userId") String userId, @Query("token") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Posts only the session pair and reads the payload as InvitFriends. Like the other
     * Observables here, nothing is sent until something subscribes.
     */
    @POST("point/drawWaCoins")
    Observable<BaseEntity<InvitFriends>> drawWaCoins(@Query("userId") String userId, @Query("token") String token);

    // 更新
    /**
     * （12）检查客户端APP升级,
     */
    @POST("app/version/updateForRenlatro")
    Observable<BaseEntity<VerUpdateEntity>> updateForRenlatro();

    // 安全认证入口 刷脸
    /**
     * （11）刷脸前请求签名串
     */
    @POST("auth/face/sign")
    Observable<BaseEntity<SignEntity>> faceSign(@Query("userId") String userId, @Query("token") String token);

    /**
     * （12）刷脸后请求查询结果
     */
    @POST("auth/face/query")
    Observable<BaseEntity<QueryEntity>> facequery(@Query("userId") String userId, @Query("token") String token, @Query("orderNo") String orderNo);
}
