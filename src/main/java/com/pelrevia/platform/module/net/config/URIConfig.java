/*
 * Holds the relative request paths of the mobile API, grouped by module: tools, users, members
 * with promotion codes, QR codes, products, orders with phone numbers, rankings and consulting.
 * Paths begin with mobile/ and carry no leading slash or host part. The private constructor keeps
 * the class from being instantiated.
 */
package com.pelrevia.platform.module.net.config;

public final class URIConfig {
	
    /*********************************************工具模块start************************************************/
    public static final String URL_GET_KEYWORD = "mobile/util/get-keyword.action";
    
    /**
     * Sits in the tool group but uses the mobile/user folder, like the user endpoints below.
     */
    public static final String URL_GET_DATA_STATISTICS = "mobile/user/data-statistics.action";
                                                
    /*********************************************工具模块end************************************************/
    
/*********************************************用户模块start************************************************/
    
    public static final String URL_REGISTER = "mobile/insert-bean.action";
    
    /**
     * Lives under mobile/user, while the registration, login and SMS code paths sit directly under
     * mobile/.
     */
    public static final String URL_CHANGE_USER_INFO = "mobile/user/edit-user-info.action";
    
    /**
     * A separate action from the consult-create and consult-answer-show paths at the end of the
     * class.
     */
    public static final String URL_ADD_CONSULT = "mobile/user/consult-add.action";
    
    /**
     * Login path with no module folder, next to registration and SMS code.
     */
    public static final String URL_LOGIN = "mobile/login-process.action";
    
    public static final String URL_GET_SMSCODE = "mobile/sms-code.action";
                                                
/*********************************************用户模块end************************************************/                                              



/*********************************************会员模块start************************************************/

                                                /************************推广码start*********************/
    
    public static String URL_PROMOTION_PRODUCT = "mobile/product/product-by-code.action";
    
    /**
     * Promotion display and the favorite actions share the mobile/agent folder.
     */
    public static final String URL_GET_PROMOTION = "mobile/agent/promotion-show.action";
    
    /**
     * Served from the qrcode folder although it is listed in the promotion code group.
     */
    public static final String URL_GET_SHARE_IMAGE = "mobile/qrcode/create-qrcode.action";
    
    /**
     * Cancel, save and list for favorites are three separate agent actions.
     */
    public static final String URL_FAVORITE_CANCEL = "mobile/agent/favorite-cancel.action";
    
    public static final String URL_SAVE_FAVORITE = "mobile/agent/favorite-save.action";
    
    public static final String URL_GET_FAVORITE_LIST = "mobile/agent/favorite-show.action";
    
                                                /************************推广码end*********************/
    
    /*********************************************会员模块end************************************************/                                              
    
    
/*********************************************二维码模块start************************************************/
    
    public static String URL_QRCODE_ORDER = "mobile/qrcode/qrcode-order2-mini189.action";
    
    /**
     * Phone lookup under the qrcode folder, beside the QR code order path above.
     */
    public static final String URL_GET_PHONE_NAME = "mobile/qrcode/qrget-mobile-phone.action";
                                              
/*********************************************二维码模块end************************************************/                                              
                                                

/*********************************************商品模块start************************************************/
    public static final String URL_GET_PRODUCT_LIST = "mobile/product/product-show.action";
    
    /**
     * Listed with products but served from mobile/user.
     */
    public static final String URL_GET_HOT_SELLING = "mobile/user/best-selling.action";
    
    /**
     * Shares the mobile/product folder with the product list and fee plan paths.
     */
    public static final String URL_GET_PRODUCT_DETAIL = "mobile/product/product-findy.action";
    
    public static final String URL_GET_PRODUCT_PLANS = "mobile/product/product-fee.action";
                                              
/*********************************************商品模块end************************************************/                                              
                    


/*********************************************订单模块start************************************************/

    public static final String URL_CREATE_ORDER = "mobile/order/order-create.action";
    
    /**
     * Order file upload goes to mobile/order, the same folder as order creation and listing.
     */
    public static final String URL_UPDATE_PICTURE = "mobile/order/upload-file.action";
    
    public static final String URL_GET_ORDER_LIST = "mobile/order/order-show.action";
    
    /**
     * The only order path with an extra broadband subfolder.
     */
    public static final String URL_ORDER_SUBMIT = "mobile/order/broadband/order-submit.action";
    
    /**
     * All-order-bonus and order-bonus are separate actions under mobile/user, not mobile/order.
     */
    public static final String URL_GET_ALL_BONUS_LIST = "mobile/user/all-order-bonus.action";
    
    public static final String URL_GET_BONUS_LIST = "mobile/user/order-bonus.action";
    
    public static final String URL_GET_ORDER_DETAIL = "mobile/order/order-detial.action";
    
    /**
     * order-save is a different action from order-create above.
     */
    public static final String URL_UPLOAD_ORDER = "mobile/order/order-save.action";
        
                                    /************************购买电话start*********************/
                                	public static final String URL_CHECK_NUMBER_OCCUPY = "mobile/number/opt-number.action";

                                    /**
                                     * Number listing and the occupancy check both live under
                                     * mobile/number.
                                     */
                                    public static final String URL_GET_NUMBER_LIST = "mobile/number/get-number.action";
        


/*********************************************中奖信息模块start************************************************/

    public static final String URL_GET_AGENT_RANKING = "mobile/user/agent-ranking.action";
            
/*********************************************中奖信息模块end************************************************/

	
	private URIConfig() {}
	
	/**************************新增其他代理start*****************************/

    /** 创建公司名称 */
    public static final String URL_GET_COMPANY_NAME = "";
    
    /**信息咨询*/
	public static final String URL_GET_CONSULT = "mobile/user/consult-create.action";
	
	/**展示信息咨询*/
	public static final String URL_GET_CONSULT_SHOW = "mobile/user/consult-answer-show.action";
    
    
	/**************************新增其他代理end*****************************/
}
