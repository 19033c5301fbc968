/*
 * Builds the Request objects the client sends to its server, with one static factory method per
 * server call. Each method creates a Request tagged with one of the integer type codes declared
 * below, sets a relative path (usually a literal, twice a URIConfig constant), switches the data
 * and memory cache flags, and copies its arguments into the request under fixed parameter names.
 * The factory keeps no state: every call returns a new Request, and sending it and reading the
 * reply are left to the code that receives it. A receiver can tell requests apart by type code,
 * though one code is shared by two methods that differ only in caching.
 */
package com.pelrevia.platform.module.net.manager;

import com.pelrevia.platform.model.pojo.Order;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.net.config.URIConfig;
import com.pelrevia.platform.module.net.operation.GetSmsCodeOperation;
import com.pelrevia.platform.module.net.operation.LoginOperation;
import com.pelrevia.platform.module.net.operation.RegisterOperation;

/**
 * The class is final and every member is static, so callers use it through the class name and no
 * instance ever carries state between calls.
 */
public final class RequestFactory {

    /**
     * Type codes passed to the Request constructor, one per kind of call; all values below are
     * distinct, but createGetProductPlansDataRequest and createGetProductPlansRequest both use
     * REQUEST_GET_PRODUCT_PLANS, so a receiver branching on the code cannot tell those two apart.
     */
    public static final int REQUEST_TYPE_EMPTY = 1000;
    public static final int REQUEST_GET_PRODUCT_LIST = 1001;
    public static final int REQUEST_GET_SMSCODE_DATA = 1002;
    public static final int REQUEST_LOGIN = 1003;
    public static final int REQUEST_GET_NUMBER_LIST = 1005;
    public static final int REQUEST_CHECK_NUMBER_OCCUPY = 1006;
    public static final int REQUEST_GET_PRODUCT_INFOS = 1007;
    public static final int REQUEST_GET_PRODUCT_PLANS = 1008;
    public static final int REQUEST_GET_PRODUCT_PARAMS = 1009;
    public static final int REQUEST_REGISTER = 1010;
    public static final int REQUEST_UPLOAD_ORDER = 1011;
    public static final int REQUEST_SAVE_FAVORITE = 1012;
    public static final int REQUEST_GET_FAVORITE_LIST = 1013;
    public static final int REQUEST_GET_ORDER_LIST = 1014;
    public static final int REQUEST_GET_ALL_BONUS_LIST = 1015;
    public static final int REQUEST_GET_BONUS_LIST = 1016;
    public static final int REQUEST_CREATE_ORDER = 1017;
    public static final int REQUEST_UPLOAD_PICTURE = 1018;
    public static final int REQUEST_ORDER_DETAIL = 1019;
    public static final int REQUEST_GET_DATA_STATISTICS = 1020;
    public static final int REQUEST_GET_HOT_SELLING = 1021;
    public static final int REQUEST_GET_AGENT_RANKING = 1022;
    public static final int REQUEST_GET_SHARE_IMAGE = 1023;
    public static final int REQUEST_FAVORITE_CANCEL = 1024;
    public static final int REQUEST_CHANGE_ORDER_STATUS = 1025;
    public static final int REQUEST_GET_CONSULT = 1026;
    public static final int REQUEST_GET_CONSULT_SHOW = 1027;
    public static final int REQUEST_ADD_CONSULT = 1028;
    public static final int REQUEST_GET_PROMOTION = 1029;
    public static final int REQUEST_GET_KEYWORD = 1030;
    public static final int REQUEST_CHANGE_USER_INFO = 1031;
    public static final int REQUEST_PROMOTION_PRODUCT = 1032;
    public static final int REQUEST_QRCODE_ORDER = 1033;
    public static final int REQUEST_ORDER_SUBMIT = 1034;
    public static final int REQUEST_PHONE_NAME = 1035;

    /**
     * 产品列表查询
     *
     * @param productType  产品类型
     * @param searchValues 搜索关键字
     * @param page         当前页码
     * @param sortOptions  排序参数
     */
    public static Request createGetProductListDataRequest(String productType,
                                                          String searchValues,
                                                          int page,
                                                          String sortOptions) {
        // Both cache flags are switched off, unlike the params, plans, order and bonus requests
        // that enable one or both caches.
        Request request = new Request(REQUEST_GET_PRODUCT_LIST);
        request.setRequestPath("mobile/product/product-show.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // The arguments go out under names that differ from the Java ones: productType as
        // typeName, sortOptions as sort and searchValues as search. Null or empty strings are
        // passed to put unchanged, since nothing here checks them.
        request.put("typeName", productType);
        // page is put as an int here, whereas the order and bonus list methods take page as a
        // String, so the same key travels with different Java types depending on the call.
        request.put("page", page);
        request.put("sort", sortOptions);
        request.put("search", searchValues);

        // A cache time of 300 is stored even though both cache flags were set to false just above;
        // whether the time has any effect depends on how Request and its handler combine it with
        // those flags.
        request.setCacheTime(300);

        return request;
    }

    /**
     * 查询产品具体信息
     *
     * @param productId 产品Id
     */
    public static Request createGetProductInfosDataRequest(String productId) {
        // Same path as createGetProductParamsDataRequest but a different type code and no caching,
        // so both calls reach one endpoint while a receiver can still route their results
        // separately.
        Request request = new Request(REQUEST_GET_PRODUCT_INFOS);
        request.setRequestPath("mobile/product/product-findy.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put("productId", productId);

        return request;
    }

    /**
     * 查询产品资费计划参数
     *
     * @param productId 产品Id
     */
    public static Request createGetProductPlansDataRequest(String productId) {
        // Shares its type code and path with createGetProductPlansRequest; the only difference is
        // that this variant turns both caches off, so choose it when a fresh fee plan is needed.
        Request request = new Request(REQUEST_GET_PRODUCT_PLANS);
        request.setRequestPath("mobile/product/product-fee.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put("productId", productId);

        return request;
    }

    /**
     * 查询产品参数
     *
     * @param productId 产品Id
     */
    public static Request createGetProductParamsDataRequest(String productId) {
        // Reuses the product-findy path of createGetProductInfosDataRequest but turns the memory
        // cache on, so repeated lookups for one productId may be answered from memory while the
        // data cache stays off.
        Request request = new Request(REQUEST_GET_PRODUCT_PARAMS);
        request.setRequestPath("mobile/product/product-findy.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(true);

        request.put("productId", productId);

        return request;
    }

    /**
     * 获取号码列表
     *
     * @param numberLevel 号码等级
     * @param page        当前页码
     */
    public static Request createGetNumberListRequest(String numberLevel, int page) {
        Request request = new Request(REQUEST_GET_NUMBER_LIST);
        request.setRequestPath("mobile/number/get-number.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // numberLevel is sent as given and page as an int; no range, null or empty check is done
        // before they are put.
        request.put("numberLevel", numberLevel);
        request.put("page", page);

        return request;
    }

    /**
     * 号码校验
     *
     * @param numberId 号码Id
     */
    public static Request createCheckNumberOccupyRequest(int numberId) {
        Request request = new Request(REQUEST_CHECK_NUMBER_OCCUPY);
        request.setRequestPath("mobile/number/opt-number.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // numberId is an int here, so unlike most identifiers in this class it cannot be null or
        // empty.
        request.put("numberId", numberId);

        return request;
    }

    /**
     * 查询产品资费计划参数
     *
     * @param productId 产品Id
     */
    public static Request createGetProductPlansRequest(String productId) {
        Request request = new Request(REQUEST_GET_PRODUCT_PLANS);
        request.setRequestPath("mobile/product/product-fee.action");
        // Both caches are on, so a later call with the same productId may be served from a stored
        // copy, unlike createGetProductPlansDataRequest, which uses the same code and path with
        // caching off.
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);

        request.put("productId", productId);

        return request;
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNumber 手机号码
     */
    public static Request createGetSmsCodeRequest(String phoneNumber) {
        Request request = new Request(REQUEST_GET_SMSCODE_DATA);
        request.setRequestPath("mobile/sms-code.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // The key is taken from GetSmsCodeOperation rather than written as a literal, so the name
        // sent here always matches the constant defined there.
        request.put(GetSmsCodeOperation.REQUEST_PARAM_PHONENUMBER, phoneNumber);

        // As in the product list request, a cache time of 300 is recorded while both cache flags
        // are false.
        request.setCacheTime(300);

        return request;
    }

    /**
     * 登录
     *
     * @param mobilePhone 手机号码
     * @param password    密码
     */
    public static Request createLoginRequest(String mobilePhone, String password) {
        Request request = new Request(REQUEST_LOGIN);
        request.setRequestPath("mobile/login-process.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // Both keys come from LoginOperation constants; the password string is put exactly as
        // received, with no transformation in this method.
        request.put(LoginOperation.REQUEST_PARAM_MOBILEPHONE, mobilePhone);
        request.put(LoginOperation.REQUEST_PARAM_PASSWORD, password);

        return request;
    }

    /**
     * Builds the registration request from eleven String arguments, each put under the matching
     * RegisterOperation key, so the key names live in one place shared with that operation.
     * Because all eleven parameters are Strings, swapping two arguments at a call site still
     * compiles and silently sends values under the wrong keys.
     */
    public static Request createRegisterRequest(String mobilePhone,
                                                String password,
                                                String idNumber,
                                                String bankNum,
                                                String bankName,
                                                String agentNumber,
                                                String smsCode,
                                                String agentName,
                                                String isCheck,
                                                String userName,
                                                String lznumber) {
        Request request = new Request(REQUEST_REGISTER);
        request.setRequestPath("mobile/insert-bean.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put(RegisterOperation.REQUEST_PARAM_MOBILEPHONE, mobilePhone);
        request.put(RegisterOperation.REQUEST_PARAM_PASSWORD, password);
        request.put(RegisterOperation.REQUEST_PARAM_IDNUMBER, idNumber);
        request.put(RegisterOperation.REQUEST_PARAM_BANKNUM, bankNum);
        request.put(RegisterOperation.REQUEST_PARAM_BANKNAME, bankName);
        request.put(RegisterOperation.REQUEST_PARAM_AGENTNUMBER, agentNumber);
        request.put(RegisterOperation.REQUEST_PARAM_SMSCODE, smsCode);
        request.put(RegisterOperation.REQUEST_PARAM_AGENTNAME, agentName);
        request.put(RegisterOperation.REQUEST_PARAM_ISCHECK, isCheck);
        request.put(RegisterOperation.REQUEST_PARAM_USERNAME, userName);
        request.put(RegisterOperation.REQUEST_PARAM_LZNUMBER, lznumber);

        return request;
    }

    /**
     * 用户信息修改
     *
     * @param agentId     渠道商Id
     * @param mobilePhone 手机号码
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param userName    登录名
     * @param agentName   渠道商名称
     */
    public static Request createChangeUserInfoRequest(String agentId,
                                                      String mobilePhone,
                                                      String oldPassword,
                                                      String newPassword,
                                                      String userName,
                                                      String agentName) {
        Request request = new Request(REQUEST_CHANGE_USER_INFO);
        request.setRequestPath("mobile/user/edit-user-info.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // Keys here are literal strings: userName is sent as agentUserName, while the other five
        // arguments keep their own Java names. oldPassword and newPassword are both put as
        // received.
        request.put("agentId", agentId);
        request.put("mobilePhone", mobilePhone);
        request.put("oldPassword", oldPassword);
        request.put("newPassword", newPassword);
        request.put("agentUserName", userName);
        request.put("agentName", agentName);

        return request;
    }

    /**
     * 获取促销优惠信息
     */
    public static Request createGetPromotionRequest() {
        // Carries no parameters, so the request holds only its type code and path.
        Request request = new Request(REQUEST_GET_PROMOTION);
        request.setRequestPath("mobile/agent/promotion-show.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        return request;
    }

    /**
     * 更新渠道商订单信息
     *
     * @param order 订单
     */
    public static Request createUpdateOrderRequest(Order order) {
        Request request = new Request(REQUEST_UPLOAD_ORDER);
        request.setRequestPath("mobile/order/order-save.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
        // Every value is read straight from order's fields, so a null order throws
        // NullPointerException before any request is returned; the method puts 29 keys in total.
        request.put("productId", order.productId);
        request.put("numberId", order.numberId);
        request.put("numberAId", order.numberAId);
        request.put("numberBId", order.numberBId);
        request.put("phoneAId", order.phoneAId);
        request.put("phoneBId", order.phoneBId);
        request.put("phoneCId", order.phoneCId);
        request.put("feeId", order.feeId);
        request.put("agentId", order.agentId);
        request.put("clientName", order.clientName);
        request.put("clientAdds", order.clientAdds);
        request.put("clientPhone", order.clientPhone);
        request.put("optionKey", order.optionKey);
        request.put("optionValue", order.optionValue);
        request.put("idNumber", order.idNumber);
        request.put("totalFees", order.totalFees);
        request.put("payType", order.payType);
        request.put("idType", order.idType);
        request.put("telephoneNumber", order.telephoneNumber);
        request.put("kdNumber", order.kdNumber);
        // Bank fields are renamed on the way out: bankName goes as yh, bankNumber as yhNumber and
        // the field bankCusomerName as bankCustomerName, so renaming Order fields must leave these
        // key strings unchanged.
        request.put("yh", order.bankName);
        request.put("yhNumber", order.bankNumber);
        request.put("bankCustomerName", order.bankCusomerName);
        request.put("payNumber", order.payNumber);
        request.put("remark", order.remark);
        request.put("deliveryAddress", order.deliveryAddress);
        request.put("telecomNumber", order.telecomNumber);
        request.put("owner", order.owner);
        request.put("town", order.town);

        return request;
    }

    /**
     * 二维码订单
     *
     * @param orderId 订单编号
     */
    public static Request createQrcodeOrderTo189(String orderId) {
        Request request = new Request(REQUEST_QRCODE_ORDER);
        // The path comes from the URIConfig constant instead of a literal, so changing where this
        // request goes means editing URIConfig, not this method.
        request.setRequestPath(URIConfig.URL_QRCODE_ORDER);
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
        request.put("orderId", orderId);
        return request;
    }

    /**
     * 收藏产品
     *
     * @param productCode 产品代码
     */
    public static Request createSaveFavoriteRequest(String productCode) {
        Request request = new Request(REQUEST_SAVE_FAVORITE);
        request.setRequestPath("mobile/agent/favorite-save.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // Only productCode is sent; createFavoriteCancelRequest, by contrast, sends agentId as
        // well.
        request.put("productCode", productCode);

        return request;
    }

    /**
     * 根据产品代码获取手机号码
     *
     * @param productCode 产品代码
     */
    public static Request createPhoneNameRequest(String productCode) {
        Request request = new Request(REQUEST_PHONE_NAME);
        request.setRequestPath("mobile/qrcode/qrget-mobile-phone.action");
        // Here the parameter is put before the cache flags are set, the reverse of the other
        // methods; nothing in this method depends on that order.
        request.put("productCode", productCode);
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
        return request;
    }

    /**
     * 查询收藏列表
     *
     * @param agentId 渠道商Id
     * @param page    页码
     */
    public static Request createGetFavoriteListRequest(String agentId, int page) {
        Request request = new Request(REQUEST_GET_FAVORITE_LIST);
        request.setRequestPath("mobile/agent/favorite-show.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // page is an int here, like the product and number lists, while agentId is a String.
        request.put("page", page);
        request.put("agentId", agentId);

        return request;
    }

    /**
     * 查询订单列表
     *
     * @param agentId   渠道商Id
     * @param orderType 订单类型
     * @param page      页码
     */
    public static Request createGetOrderListRequest(String agentId, String orderType, String page) {
        Request request = new Request(REQUEST_GET_ORDER_LIST);
        request.setRequestPath("mobile/order/order-show.action");
        request.setDataCacheEnabled(false);
        // The memory cache is on and page arrives as a String, so a repeated query with the same
        // agentId, orderType and page may be answered from memory.
        request.setMemoryCacheEnabled(true);

        request.put("agentId", agentId);
        request.put("orderType", orderType);
        request.put("page", page);

        return request;
    }

    /**
     * 查询全部提成列表
     *
     * @param agentId 渠道商Id
     * @param page    页码
     */
    public static Request createGetAllBonusListRequest(String agentId, String page) {
        // Differs from createGetBonusListRequest only in type code and path; both send agentId and
        // a String page with the memory cache on.
        Request request = new Request(REQUEST_GET_ALL_BONUS_LIST);
        request.setRequestPath("mobile/user/all-order-bonus.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(true);

        request.put("agentId", agentId);
        request.put("page", page);

        return request;
    }

    /**
     * 查询提成列表
     *
     * @param agentId 渠道商Id
     * @param page    页码
     */
    public static Request createGetBonusListRequest(String agentId, String page) {
        // Same parameters and caching as the all-bonus request, but a separate type code lets a
        // receiver route the two replies apart.
        Request request = new Request(REQUEST_GET_BONUS_LIST);
        request.setRequestPath("mobile/user/order-bonus.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(true);

        request.put("agentId", agentId);
        request.put("page", page);

        return request;
    }

    /**
     * 创建订单
     */
    public static Request getCreateOrderRequest() {
        // No arguments and no parameters: the request carries only its type code and path, and the
        // method name starts with get rather than create.
        Request request = new Request(REQUEST_CREATE_ORDER);
        request.setRequestPath("mobile/order/order-create.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        return request;
    }

    /**
     * 上传图片
     *
     * @param orderId  订单编号
     * @param typeFlag 上传图片类型
     * @param picPath  上传图片地址
     */
    public static Request createUploadPictureRequest(String orderId, String typeFlag, String picPath) {
        Request request = new Request(REQUEST_UPLOAD_PICTURE);
        request.setRequestPath("mobile/order/upload-file.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put("orderId", orderId);
        request.put("typeFlag", typeFlag);
        // picPath is put under the key imgFile as a plain string; what reads the file at that path
        // is up to the code handling REQUEST_UPLOAD_PICTURE.
        request.put("imgFile", picPath);

        return request;
    }

    /**
     * 订单详情
     *
     * @param orderId 订单编码
     */
    public static Request createOrderDetailRequest(String orderId) {
        Request request = new Request(REQUEST_ORDER_DETAIL);
        request.setRequestPath("mobile/order/order-detial.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // orderId is the only parameter; it is a String, so formatting is the caller's concern.
        request.put("orderId", orderId);

        return request;
    }

    /**
     * 统计渠道商数据
     *
     * @param agentId 渠道商Id
     */
    public static Request createGetDataStatisticsRequest(String agentId) {
        Request request = new Request(REQUEST_GET_DATA_STATISTICS);
        request.setRequestPath("mobile/user/data-statistics.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // agentId is the only parameter, and both caches are off, so statistics are always
        // requested anew as far as these flags decide.
        request.put("agentId", agentId);

        return request;
    }

    /**
     * 查询最佳销售产品
     */
    public static Request createGetHotSellingRequest() {
        // No parameters are put, so nothing in this request ties the hot-selling query to a
        // particular agent.
        Request request = new Request(REQUEST_GET_HOT_SELLING);
        request.setRequestPath("mobile/user/best-selling.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        return request;
    }

    /**
     * 查询渠道商排名
     */
    public static Request createGetAgentRankingRequest() {
        // Like the hot-selling request, this carries no agent or page parameter.
        Request request = new Request(REQUEST_GET_AGENT_RANKING);
        request.setRequestPath("mobile/user/agent-ranking.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        return request;
    }

    /**
     * 获取分享图片
     *
     * @param queryParamStr 包含查询字段
     */
    public static Request createGetShareImageRequest(String queryParamStr) {
        Request request = new Request(REQUEST_GET_SHARE_IMAGE);
        request.setRequestPath("mobile/qrcode/create-qrcode.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // queryParamStr is sent as one opaque value; any structure inside it is built by the
        // caller.
        request.put("queryParamStr", queryParamStr);

        return request;
    }

    /**
     * 取消收藏
     *
     * @param agentId     代理商编号
     * @param productCode 产品编码
     */
    public static Request createFavoriteCancelRequest(String agentId, String productCode) {
        Request request = new Request(REQUEST_FAVORITE_CANCEL);
        request.setRequestPath("mobile/agent/favorite-cancel.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // Sends both agentId and productCode, while the save request sends productCode alone.
        request.put("agentId", agentId);
        request.put("productCode", productCode);

        return request;
    }

    /**
     * 订单提交状态改变
     */
    public static Request createChangeOrderStatusRequest(String orderId) {
        // The type code is qualified with the class name here, which refers to the same constant
        // the other methods use unqualified.
        Request request = new Request(RequestFactory.REQUEST_CHANGE_ORDER_STATUS);
        request.setRequestPath("mobile/order/order-submit.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put("orderId", orderId);

        return request;
    }

    /**
     * 创建咨询
     *
     * @param agentId 渠道商Id
     */
    public static Request createGetConsultRequest(String agentId) {
        // This request goes to the consult-create path and sends only agentId.
        Request request = new Request(REQUEST_GET_CONSULT);
        request.setRequestPath("mobile/user/consult-create.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put("agentId", agentId);

        return request;
    }

    /**
     * 查询咨询回复
     *
     * @param consultId 咨询Id
     */
    public static Request createGetConsultShowRequest(String consultId) {
        Request request = new Request(REQUEST_GET_CONSULT_SHOW);
        request.setRequestPath("mobile/user/consult-answer-show.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // consultId is the only parameter and is passed as received.
        request.put("consultId", consultId);

        return request;
    }

    /**
     * 留言
     *
     * @param consultId     咨询Id
     * @param message       留言内容
     * @param answerPersion 回复人
     */
    public static Request createConsultAddRequest(String consultId, String message, String answerPersion) {
        Request request = new Request(REQUEST_ADD_CONSULT);
        request.setRequestPath("mobile/user/consult-add.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // The three arguments keep their Java names as keys, including answerPersion as spelled.
        request.put("consultId", consultId);
        request.put("message", message);
        request.put("answerPersion", answerPersion);

        return request;
    }

    /**
     * 获取关键字
     *
     * @param keywordType 关键字类型
     */
    public static Request createGetKeywordRequest(String keywordType) {
        Request request = new Request(REQUEST_GET_KEYWORD);
        request.setRequestPath("mobile/util/get-keyword.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        // keywordType is sent as given; no check is made on its value.
        request.put("keywordType", keywordType);

        return request;
    }

    /**
     * 获取推广产品数据
     *
     * @param agentId     渠道商Id
     * @param productCode 产品代码
     */
    public static Request createGetPromotionProductData(String agentId, String productCode) {
        Request request = new Request(REQUEST_PROMOTION_PRODUCT);
        // Like the QR code order request, the path is read from URIConfig, so it changes with that
        // constant.
        request.setRequestPath(URIConfig.URL_PROMOTION_PRODUCT);
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put("agentId", agentId);
        request.put("productCode", productCode);

        return request;
    }

    /**
     * Builds a broadband order submission; agentName and mobilePhone go out under the dotted keys
     * orderCustomer.customerName and orderCustomer.contactPhone, while the other four arguments
     * keep their own names. All six parameters are Strings, so a call site must follow this exact
     * order.
     */
    public static Request createOrderSubmitRequest(String kdNumber,
                                                   String agentName,
                                                   String mobilePhone,
                                                   String classify,
                                                   String remark,
                                                   String productCode) {
        Request request = new Request(REQUEST_ORDER_SUBMIT);
        request.setRequestPath("mobile/order/broadband/order-submit.action");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);

        request.put("kdNumber", kdNumber);
        request.put("orderCustomer.customerName", agentName);
        request.put("orderCustomer.contactPhone", mobilePhone);
        request.put("classify", classify);
        request.put("remark", remark);
        request.put("productCode", productCode);

        return request;
    }
}
