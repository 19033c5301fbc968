package com.pelrevia.platform.module.datadroid.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.pelrevia.platform.module.datadroid.exception.ConnectionException;
import com.pelrevia.platform.module.datadroid.exception.CustomRequestException;
import com.pelrevia.platform.module.datadroid.exception.DataException;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求处理Service：每个启动Intent带一个Request和一个ResultReceiver，在线程池中执行对应的Operation，
 * 再把结果（成功0，出错-1）发回ResultReceiver。所有请求处理完后Service自行停止。
 */
public abstract class RequestService extends Service {

    /**
     * 执行一种请求的操作
     */
    public interface Operation {
        Bundle execute(Context context, Request request) throws ConnectionException, DataException,
                CustomRequestException;
    }

    private static final String INTENT_EXTRA_RECEIVER = "com.pelrevia.platform.datadroid.extra.receiver";
    private static final String INTENT_EXTRA_REQUEST = "com.pelrevia.platform.datadroid.extra.request";

    private static final int SUCCESS_CODE = 0;
    private static final int ERROR_CODE = -1;

    private ExecutorService mThreadPool;
    private Handler mHandler;
    private int mRunningCount;
    private int mLastStartId;

    /**
     * @return 同时执行请求的最大线程数
     */
    protected int getMaximumNumberOfThreads() {
        return 1;
    }

    /**
     * @return 请求类型对应的操作，没有时为null
     */
    public abstract Operation getOperationForType(int requestType);

    @Override
    public void onCreate() {
        super.onCreate();
        mThreadPool = Executors.newFixedThreadPool(getMaximumNumberOfThreads());
        mHandler = new Handler();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        mRunningCount++;
        mLastStartId = startId;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                handleIntent(intent);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRunningCount--;
                        if (mRunningCount == 0) {
                            stopSelf(mLastStartId);
                        }
                    }
                });
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mThreadPool.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleIntent(Intent intent) {
        final Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        request.setClassLoader(getClassLoader());
        final ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);

        Operation operation = getOperationForType(request.getRequestType());
        try {
            if (operation == null) {
                throw new DataException("No operation for request type " + request.getRequestType());
            }
            Bundle result = operation.execute(this, request);
            // 有的操作返回null，监听器拿到的始终是Bundle
            send(receiver, SUCCESS_CODE, result == null ? new Bundle() : result);
        } catch (ConnectionException e) {
            Bundle bundle = createErrorBundle(RequestManager.ERROR_TYPE_CONNECTION);
            bundle.putInt(RequestManager.RECEIVER_EXTRA_CONNECTION_ERROR_STATUS_CODE, e.getStatusCode());
            send(receiver, ERROR_CODE, bundle);
        } catch (CustomRequestException e) {
            send(receiver, ERROR_CODE, createErrorBundle(RequestManager.ERROR_TYPE_CUSTOM));
        } catch (DataException e) {
            send(receiver, ERROR_CODE, createErrorBundle(RequestManager.ERROR_TYPE_DATA));
        } catch (RuntimeException e) {
            // 解析出错等运行时异常也按数据错误报告
            e.printStackTrace();
            send(receiver, ERROR_CODE, createErrorBundle(RequestManager.ERROR_TYPE_DATA));
        }
    }

    private static Bundle createErrorBundle(int errorType) {
        Bundle bundle = new Bundle();
        bundle.putInt(RequestManager.RECEIVER_EXTRA_ERROR_TYPE, errorType);
        return bundle;
    }

    /**
     * 在主线程送出结果，监听器总在主线程运行
     */
    private void send(final ResultReceiver receiver, final int resultCode, final Bundle data) {
        if (receiver != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.send(resultCode, data);
                }
            });
        }
    }
}
