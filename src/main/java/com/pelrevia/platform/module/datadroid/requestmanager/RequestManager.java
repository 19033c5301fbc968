package com.pelrevia.platform.module.datadroid.requestmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.pelrevia.platform.module.datadroid.cache.MemoryCache;
import com.pelrevia.platform.module.datadroid.service.RequestService;

import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 数据请求管理器，用于管理请求的发起和监听器的维护，实现监听器的自动注册、注销及事件通知。
 * <p/>
 */
public abstract class RequestManager {

    /**
     * Error type: Network
     */
    public static final int ERROR_TYPE_CONNECTION = 0x00000001;

    /**
     * Error type: Data
     */
    public static final int ERROR_TYPE_DATA = 0x00000002;

    /**
     * Custom Error Type
     */
    public static final int ERROR_TYPE_CUSTOM = 0x00000003;

    /**
     * HTTP StatusCode of the error
     */
    public static final String RECEIVER_EXTRA_CONNECTION_ERROR_STATUS_CODE = "cn.ninegame.gamemanager.lib.datadroid.extra.connectionErrorStatusCode";

    /**
     * Code of the error
     */
    public static final String RECEIVER_EXTRA_ERROR_TYPE = "cn.ninegame.gamemanager.lib.datadroid.extra.error";

    private final Class<? extends RequestService> mRequestService;
    private final HashMap<Request, RequestReceiver> mRequestReceiverMap;
    public final MemoryCache<Request, Bundle> mMemoryCache;
    private final Context mContext;

    /**
     * 构造函数
     *
     * @param context        上下文
     * @param requestService 负责处理请求的Android Service类型。每个RequestManager可以有自己的请求处理Service完成相关工作
     */
    protected RequestManager(Context context, Class<? extends RequestService> requestService) {
        // The application context is kept so the manager does not hold an Activity alive.
        this.mContext = context.getApplicationContext();
        this.mRequestService = requestService;
        mRequestReceiverMap = new HashMap<Request, RequestReceiver>();
        mMemoryCache = new MemoryCache<Request, Bundle>();
    }

    /**
     * 发起请求
     * <p/>
     * RequestManager根据request找到唯一的Task，并把listener注册到该Task中，如果该Task已存在则仅只注册，
     * 如果不存在则开启新的request处理Service并根据request开启相应的网络请求，执行结束后通知所有注册的listener
     *
     * @param request  请求对象
     * @param listener 本次请求的监听器，可以为null，如果为null请自行保证在恰当时机执行{@link #callListenerWithCachedData(RequestListener, Request)}
     */
    public final void execute(Request request, RequestListener listener) {
        // check to ensure that the user has provided a request, otherwise there's nothing to do
        if (request == null) {
            throw new IllegalArgumentException("Request cannot be null.");
        }


        // A request found in the map is still running. The listener joins it and no second service
        // start is made. Cache flags can only be switched on here, never off.
        if (mRequestReceiverMap.containsKey(request)) {
            addRequestListener(listener, request);

            if (request.isMemoryCacheEnabled()) {
                mRequestReceiverMap.get(request).enableMemoryCache();
            }
            if (request.isDataCacheEnabled()) {
                mRequestReceiverMap.get(request).enableDataCache();
            }
        } else {
            final RequestReceiver requestReceiver = new RequestReceiver(request);
            mRequestReceiverMap.put(request, requestReceiver);
            // The receiver must already be in the map here, because addRequestListener drops
            // listeners for requests that have no receiver.
            addRequestListener(listener, request);

            // Now we start the request executing
            final Intent intent = new Intent(mContext, mRequestService);
            // These are the extra names under which the started service receives the receiver and
            // the request.
            intent.putExtra("com.pelrevia.platform.datadroid.extra.receiver", requestReceiver);
            intent.putExtra("com.pelrevia.platform.datadroid.extra.request", request);
            mContext.startService(intent);

        }
    }

    /**
     * 取消对指定请求的请求事件监听。
     *
     * @param requestListener 请求事件监听器
     */
    public final void removeRequestListener(final RequestListener requestListener) {
        removeRequestListener(requestListener, null);
    }

    /**
     * 添加对指定请求的请求事件监听
     *
     * @param requestListener 请求结束时的监听器
     * @param request         请求
     */
    public final void addRequestListener(RequestListener requestListener, Request request) {
        // A null listener is ignored, and the request is checked only when a listener is given.
        if (requestListener != null) {
            if (request == null) throw new IllegalArgumentException("Request cannot be null.");
            // Listeners are registered only while the request is in progress. For an unknown or
            // finished request the call does nothing.
            RequestReceiver requestReceiver = mRequestReceiverMap.get(request);
            if (requestReceiver != null) {
                requestReceiver.addListenerHolder(new ListenerHolder(requestListener));
            }
        }
    }

    /**
     * 取消对指定请求的请求事件监听。
     *
     * @param requestListener 请求事件监听器
     * @param request         请求，如果为null则表示该监听器可能监听了全部请求，需要全部取消
     */
    public final void removeRequestListener(RequestListener requestListener, Request request) {
        if (requestListener != null) {
            // A fresh holder matches the stored one through equals and hashCode, so the caller's
            // listener instance is enough to find it.
            ListenerHolder listener = new ListenerHolder(requestListener);
            if (request != null) {
                RequestReceiver requestReceiver = mRequestReceiverMap.get(request);
                if (requestReceiver != null) {
                    requestReceiver.removeListenerHolder(listener);
                }
            } else {
                // With no request given, the listener is removed from every running request.
                for (RequestReceiver requestReceiver : mRequestReceiverMap.values()) {
                    requestReceiver.removeListenerHolder(listener);
                }
            }
        }
    }

    /**
     * 执行指定request是否正在运行。
     *
     * @param request 指定的请求
     * @return true表示该request正在执行
     */
    public final boolean isRequestInProgress(Request request) {
        // A request counts as in progress from execute until its result reaches the receiver.
        return mRequestReceiverMap.containsKey(request);
    }

    /**
     * Gets the cache key to use for the given request.  Defaults to returning the given request itself, but
     * can be extended to return something else if needed.
     *
     * @param request The request to compute a cache key for.
     * @return The cache key to use; defaults to the request itself.
     */
    protected Request getCacheKey(Request request) {
        return request;
    }

    /**
     * Attempts to find a cached response for the given request.  If a cached response is not found,
     * onRequestError will be invoked on the provided listener.
     *
     * @param listener The listener to notify on the main thread.
     * @param request  The request that the user would like to load a cached result for.
     */
    public final void callListenerWithCachedData(RequestListener listener, Request request) {
        // check to ensure that the user has provided a request, otherwise there's nothing to do
        if (request == null) {
            throw new IllegalArgumentException("Request cannot be null.");
        }

        // With a null listener or the memory cache off, nothing is posted and no callback ever
        // happens.
        if (listener != null && request.isMemoryCacheEnabled()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The lookup uses getCacheKey, so it finds only entries stored under the key
                    // that getCacheKey returns.
                    Request cacheKey = getCacheKey(request);
                    Bundle request_bundle = mMemoryCache.get(cacheKey);
                    if (request_bundle != null) {
                        listener.onRequestFinished(request, request_bundle);
                    } else {
                        // A cache miss is reported as a connection error with status -1 and no
                        // bundle.
                        listener.onRequestError(request, null, -1, ERROR_TYPE_CONNECTION);
                    }
                }
            });
        }
    }

    /**
     * 请求异步处理状态监听器
     */
    public interface RequestListener extends EventListener {

        /**
         * Called when the request has successfully finished.
         *
         * @param request    The original request that was sent to the service for processing.
         * @param resultData The data as requested by the parameters of the request.
         */
        void onRequestFinished(Request request, Bundle resultData);

        /**
         * If the request fails for whatever reason, this method will be called.
         *
         * @param request         The original request that was sent to the service for processing.
         * @param resultData      The data as originally requested by the parameters of the request.
         * @param statusCode      The status code of the failed request.
         * @param errorType       An int representing the type of error.
         */
        void onRequestError(Request request, Bundle resultData, int statusCode, int errorType);
    }

    private final class ListenerHolder {
        private final int mHashCode;
        private RequestListener mListenerRef;

        ListenerHolder(RequestListener listener) {
            mListenerRef = listener;
            // The constructor dereferences the listener, so every caller checks for null before
            // building a holder.
            mHashCode = 31 + listener.hashCode();
        }

        void onRequestFinished(Request request, int resultCode, Bundle resultData) {
            mRequestReceiverMap.remove(request);
            if (mListenerRef != null) {
                if (resultCode == -1) {
                    // An error result, with code -1, must carry a bundle, because the status code
                    // and error type are read from it.
                    mListenerRef.onRequestError(request, resultData, resultData.getInt(RECEIVER_EXTRA_CONNECTION_ERROR_STATUS_CODE), resultData.getInt(RECEIVER_EXTRA_ERROR_TYPE));
                } else {
                    mListenerRef.onRequestFinished(request, resultData);
                }
                // Clearing the reference makes each holder deliver at most one result.
                mListenerRef = null;
            }

        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ListenerHolder) {
                ListenerHolder compHolder = (ListenerHolder) o;
                // Equality rests only on the listener hash codes. A holder that has already
                // delivered its result equals nothing, so lookup can no longer remove it.
                return mListenerRef != null && compHolder.mListenerRef != null &&
                        (mHashCode == compHolder.mHashCode);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return mHashCode;
        }
    }

    /**
     * A helper class for listening for callbacks from the request service for this manager.
     */
    private final class RequestReceiver extends ResultReceiver {
        private final Request mRequest;
        private final Set<ListenerHolder> mListenerHolderSet;
        private boolean mMemoryCacheEnabled;
        private boolean mDataCacheEnabled;

        RequestReceiver(Request request) {
            // Results are delivered through the main looper, so onReceiveResult and every listener
            // run on the main thread.
            super(new Handler(Looper.getMainLooper()));
            mRequest = request;
            mListenerHolderSet = Collections.synchronizedSet(new HashSet<ListenerHolder>());
            mMemoryCacheEnabled = request.isMemoryCacheEnabled();
            mDataCacheEnabled = request.isDataCacheEnabled();

            // Clear any existing data from the cache for this item
            mMemoryCache.remove(request);
        }

        void enableMemoryCache() {
            mMemoryCacheEnabled = true;
        }

        void enableDataCache() {
            mDataCacheEnabled = true;
        }

        void addListenerHolder(ListenerHolder listenerHolder) {
            synchronized (mListenerHolderSet) {
                mListenerHolderSet.add(listenerHolder);
            }
        }

        void removeListenerHolder(ListenerHolder listenerHolder) {
            synchronized (mListenerHolderSet) {
                mListenerHolderSet.remove(listenerHolder);
            }
        }

        /**
         * 接收到请求处理结果，通知所有注册的监听器
         *
         * @param resultCode 结果码，-1表示请求出错
         * @param resultData 结果数据
         */
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // Only a successful result is kept in the memory cache, for the request's cache time.
            if (mMemoryCacheEnabled && resultCode != -1) {
                mMemoryCache.put(mRequest, resultData, mRequest.getCacheTime());
            }
            // The receiver leaves the map before any listener runs. A listener that calls execute
            // with the same request therefore starts a new service run. A listener that removes
            // itself cannot change this set while it is being iterated.
            mRequestReceiverMap.remove(mRequest);
            synchronized (mListenerHolderSet) {
                // Iterating a synchronized set needs the lock on the set itself, so listener
                // callbacks run while that lock is held.
                for (ListenerHolder listenerHolder : mListenerHolderSet) {
                    listenerHolder.onRequestFinished(mRequest, resultCode, resultData);
                }
            }
        }
    }

}
