/*
 * Maps numeric request types from RequestFactory to the operation object that performs them, for
 * the base RequestService to run. getOperationForType builds a new Operation on each call, so no
 * state carries over between requests. Per-call state matters for operations that keep fields,
 * such as the type flag kept in UploadPicOperation. getMaximumNumberOfThreads reports 3 as the
 * thread limit given to the base service.
 */
package com.pelrevia.platform.module.net.service;

import com.pelrevia.platform.module.datadroid.service.RequestService;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.module.net.operation.ChangeOrderStatusOperation;
import com.pelrevia.platform.module.net.operation.ChangeUserInfoOperation;
import com.pelrevia.platform.module.net.operation.CheckNumberOccupyOperation;
import com.pelrevia.platform.module.net.operation.ConsultAddOperation;
import com.pelrevia.platform.module.net.operation.CreateOrderOperation;
import com.pelrevia.platform.module.net.operation.FavoriteCancelOperation;
import com.pelrevia.platform.module.net.operation.GetAgentRankingOperation;
import com.pelrevia.platform.module.net.operation.GetAllBonusListOperation;
import com.pelrevia.platform.module.net.operation.GetBonusListOperation;
import com.pelrevia.platform.module.net.operation.GetConsultOperation;
import com.pelrevia.platform.module.net.operation.GetConsultShowOperation;
import com.pelrevia.platform.module.net.operation.GetDataStatisticsOperation;
import com.pelrevia.platform.module.net.operation.GetFavoriteListOperation;
import com.pelrevia.platform.module.net.operation.GetHotSellingOperation;
import com.pelrevia.platform.module.net.operation.GetKeywordOperation;
import com.pelrevia.platform.module.net.operation.GetNumberListOperation;
import com.pelrevia.platform.module.net.operation.GetOrderDetailOperation;
import com.pelrevia.platform.module.net.operation.GetOrderListOperation;
import com.pelrevia.platform.module.net.operation.GetPhoneNameOperation;
import com.pelrevia.platform.module.net.operation.GetProductInfosOperation;
import com.pelrevia.platform.module.net.operation.GetProductListOperation;
import com.pelrevia.platform.module.net.operation.GetProductPlansOperation;
import com.pelrevia.platform.module.net.operation.GetPromotionShowOperation;
import com.pelrevia.platform.module.net.operation.GetQrcodeOrderOperation;
import com.pelrevia.platform.module.net.operation.GetShareImageOperation;
import com.pelrevia.platform.module.net.operation.GetSmsCodeOperation;
import com.pelrevia.platform.module.net.operation.LoginOperation;
import com.pelrevia.platform.module.net.operation.OrderSubmitOperation;
import com.pelrevia.platform.module.net.operation.PromotionProductOperation;
import com.pelrevia.platform.module.net.operation.RegisterOperation;
import com.pelrevia.platform.module.net.operation.SaveFavoriteOperation;
import com.pelrevia.platform.module.net.operation.UploadOrderOperation;
import com.pelrevia.platform.module.net.operation.UploadPicOperation;

public final class PlatformRequestService extends RequestService {

	/**
	 * The base class asks for this value; raising it lets more operations run at once.
	 */
	@Override
	protected int getMaximumNumberOfThreads() {
		return 3;
	}

	/**
	 * To add a request, define its constant in RequestFactory, write the Operation and add a case
	 * here. If no case matches, nothing is created.
	 */
	@Override
	public Operation getOperationForType(int requestType) {
		// Stays null unless a case matches, and null is returned for unknown types.
		Operation operation = null;
		switch (requestType) {
		// Case labels must be distinct compile-time constants, so two RequestFactory types sharing
		// a value would stop this switch from compiling.
		case RequestFactory.REQUEST_GET_PRODUCT_LIST:
			operation = new GetProductListOperation();
			break;
		case RequestFactory.REQUEST_GET_SMSCODE_DATA:
			operation = new GetSmsCodeOperation();
			break;
		case RequestFactory.REQUEST_LOGIN:
			operation = new LoginOperation();
			break;
		case RequestFactory.REQUEST_GET_NUMBER_LIST:
			operation = new GetNumberListOperation();
			break;
		case RequestFactory.REQUEST_CHECK_NUMBER_OCCUPY:
			operation = new CheckNumberOccupyOperation();
			break;
		case RequestFactory.REQUEST_GET_PRODUCT_INFOS:
			operation = new GetProductInfosOperation();
			break;
		case RequestFactory.REQUEST_GET_PRODUCT_PLANS:
			operation = new GetProductPlansOperation();
			break;
		case RequestFactory.REQUEST_REGISTER:
			operation = new RegisterOperation();
			break;
		// Order submission, order creation and the later order submit step are separate types with
		// separate operations; mapping one to another would send the wrong parameters.
		case RequestFactory.REQUEST_UPLOAD_ORDER:
			operation = new UploadOrderOperation();
			break;
		case RequestFactory.REQUEST_SAVE_FAVORITE:
			operation = new SaveFavoriteOperation();
			break;
		case RequestFactory.REQUEST_GET_FAVORITE_LIST:
			operation = new GetFavoriteListOperation();
			break;
		case RequestFactory.REQUEST_GET_ORDER_LIST:
			operation = new GetOrderListOperation();
			break;
		case RequestFactory.REQUEST_GET_ALL_BONUS_LIST:
			operation = new GetAllBonusListOperation();
			break;
		case RequestFactory.REQUEST_GET_BONUS_LIST:
			operation = new GetBonusListOperation();
			break;
		case RequestFactory.REQUEST_CREATE_ORDER:
			operation = new CreateOrderOperation();
			break;
		// A new UploadPicOperation per request keeps each upload's type flag apart when several
		// uploads run on different threads.
		case RequestFactory.REQUEST_UPLOAD_PICTURE:
			operation = new UploadPicOperation();
			break;
		case RequestFactory.REQUEST_ORDER_DETAIL:
			operation = new GetOrderDetailOperation();
			break;
		case RequestFactory.REQUEST_GET_DATA_STATISTICS:
			operation = new GetDataStatisticsOperation();
			break;
		case RequestFactory.REQUEST_GET_HOT_SELLING:
			operation = new GetHotSellingOperation();
			break;
		case RequestFactory.REQUEST_GET_AGENT_RANKING:
			operation = new GetAgentRankingOperation();
			break;
		case RequestFactory.REQUEST_GET_SHARE_IMAGE:
			operation = new GetShareImageOperation();
			break;
		case RequestFactory.REQUEST_FAVORITE_CANCEL:
			operation = new FavoriteCancelOperation();
			break;
		case RequestFactory.REQUEST_CHANGE_ORDER_STATUS:
			operation = new ChangeOrderStatusOperation();
			break;
		case RequestFactory.REQUEST_GET_CONSULT:
			operation = new GetConsultOperation();
			break;
		case RequestFactory.REQUEST_GET_CONSULT_SHOW:
			operation = new GetConsultShowOperation();
			break;
		case RequestFactory.REQUEST_ADD_CONSULT:
			operation = new ConsultAddOperation();
			break;
		case RequestFactory.REQUEST_GET_PROMOTION:
			operation = new GetPromotionShowOperation();
			break;
		case RequestFactory.REQUEST_GET_KEYWORD:
			operation = new GetKeywordOperation();
			break;
		case RequestFactory.REQUEST_CHANGE_USER_INFO:
			operation = new ChangeUserInfoOperation();
			break;
		case RequestFactory.REQUEST_PROMOTION_PRODUCT:
			operation = new PromotionProductOperation();
			break;
		case RequestFactory.REQUEST_QRCODE_ORDER:
			operation = new GetQrcodeOrderOperation();
			break;
		case RequestFactory.REQUEST_ORDER_SUBMIT:
			operation = new OrderSubmitOperation();
			break;
		case RequestFactory.REQUEST_PHONE_NAME:
			operation = new GetPhoneNameOperation();
			break;
		// Unrecognized types, including ones added to RequestFactory without a case here, end up
		// as a null return.
		default:
			break;
		}

		return operation;
	}

}
