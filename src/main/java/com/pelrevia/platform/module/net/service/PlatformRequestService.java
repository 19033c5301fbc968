package com.pelrevia.platform.module.net.service;

import com.pelrevia.platform.module.datadroid.service.RequestService;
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

/**
 * Maps numeric request types to operations and runs up to three of them at once.
 */
public final class PlatformRequestService extends RequestService {

	@Override
	protected int getMaximumNumberOfThreads() {
		// Operations may run on up to three threads concurrently. Any operation that keeps state
		// in fields relies on getting its own instance per request.
		return 3;
	}

	@Override
	public Operation getOperationForType(int requestType) {
		// A new operation is created on every call, so no instance is shared between requests or
		// threads. UploadPicOperation depends on this for its mTypeFlag field.
		Operation operation = null;
		// Each code must match the request type the caller built the request with. The codes are
		// not contiguous: 1004 and 1009 have no case.
		switch (requestType) {
		case 1001:
			operation = new GetProductListOperation();
			break;
		case 1002:
			operation = new GetSmsCodeOperation();
			break;
		case 1003:
			operation = new LoginOperation();
			break;
		case 1005:
			operation = new GetNumberListOperation();
			break;
		case 1006:
			operation = new CheckNumberOccupyOperation();
			break;
		case 1007:
			operation = new GetProductInfosOperation();
			break;
		case 1008:
			operation = new GetProductPlansOperation();
			break;
		case 1010:
			operation = new RegisterOperation();
			break;
		case 1011:
			operation = new UploadOrderOperation();
			break;
		case 1012:
			operation = new SaveFavoriteOperation();
			break;
		case 1013:
			operation = new GetFavoriteListOperation();
			break;
		case 1014:
			operation = new GetOrderListOperation();
			break;
		case 1015:
			operation = new GetAllBonusListOperation();
			break;
		case 1016:
			operation = new GetBonusListOperation();
			break;
		case 1017:
			operation = new CreateOrderOperation();
			break;
		case 1018:
			operation = new UploadPicOperation();
			break;
		case 1019:
			operation = new GetOrderDetailOperation();
			break;
		case 1020:
			operation = new GetDataStatisticsOperation();
			break;
		case 1021:
			operation = new GetHotSellingOperation();
			break;
		case 1022:
			operation = new GetAgentRankingOperation();
			break;
		case 1023:
			operation = new GetShareImageOperation();
			break;
		case 1024:
			operation = new FavoriteCancelOperation();
			break;
		case 1025:
			operation = new ChangeOrderStatusOperation();
			break;
		case 1026:
			operation = new GetConsultOperation();
			break;
		case 1027:
			operation = new GetConsultShowOperation();
			break;
		case 1028:
			operation = new ConsultAddOperation();
			break;
		case 1029:
			operation = new GetPromotionShowOperation();
			break;
		case 1030:
			operation = new GetKeywordOperation();
			break;
		case 1031:
			operation = new ChangeUserInfoOperation();
			break;
		case 1032:
			operation = new PromotionProductOperation();
			break;
		case 1033:
			operation = new GetQrcodeOrderOperation();
			break;
		case 1034:
			operation = new OrderSubmitOperation();
			break;
		case 1035:
			operation = new GetPhoneNameOperation();
			break;
		// Any unlisted code, including 1004 and 1009, leaves operation null, and null is returned.
		default:
			break;
		}

		return operation;
	}

}
