/*
 * Chat screen for a business consultation: it loads the agent's consultation id, keeps fetching
 * and showing the question-and-answer list, and lets the agent post new messages. initView fires
 * requestData first. Its response stores consultId, fetches the list and starts a Timer that posts
 * a list fetch to the main thread every 10 seconds. Pulling up at the end of the list also fetches
 * it, and a successful send refetches it. Every response arrives in onRequestFinished, which
 * branches on the request type; each list response replaces the adapter's whole contents.
 */
package com.pelrevia.platform.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrevia.platform.R;
import com.pelrevia.platform.adapter.InformationListAdapter;
import com.pelrevia.platform.app.PlatformApplication;
import com.pelrevia.platform.model.pojo.ConsultAnswerBean;
import com.pelrevia.platform.module.datadroid.requestmanager.Request;
import com.pelrevia.platform.module.datadroid.requestmanager.RequestManager;
import com.pelrevia.platform.module.net.manager.RequestFactory;
import com.pelrevia.platform.ui.PopMenu;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 业务咨询
 */
public class InformationActivity extends BaseFragmentActivity implements View.OnClickListener, RequestManager.RequestListener, PopMenu.onMenuItemClickListener {
    private PullToRefreshListView mListView;
    private InformationListAdapter mAdapter;
    private TextView title;
    private EditText sendText;//编辑发送业务数据
    /**
     * Read from the user_info preferences under "agentName", or an empty string when unset; it
     * names the sender of new messages and is passed to the adapter.
     */
    private SharedPreferences userInfo;
    private String username;
    private Timer timer;
    /**
     * Timer period in milliseconds.
     */
    private static final int frequance = 10000;//每隔10秒刷新一次数据
    /**
     * Null until the initialization response arrives, so fetches or sends made before then pass
     * null.
     */
    private String consultId;//咨询id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_information_fragment);
        initView();
    }

    public void initView() {
        //去掉popupwindow图标
        findViewById(R.id.main_top_pop_menu_iv).setVisibility(View.GONE);
        title = ((TextView) findViewById(R.id.main_top_title_tv));
        title.setText("业务咨询");
        userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
        username = userInfo.getString("agentName", "");
        mListView = (PullToRefreshListView) findViewById(R.id.my_information_list);
        mListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        sendText = (EditText) findViewById(R.id.information_text);
        findViewById(R.id.information_send).setOnClickListener(this);
        findViewById(R.id.main_top_back_iv).setOnClickListener(this);
        //设置headview的显示为当前时间
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(InformationActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The label is updated on any pull, but only a pull from the end of the list
                // fetches data.
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    requestShowData(consultId);
                }
            }
        });
        requestData();//请求业务咨询初始化数据
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_send:
                // The text is sent as entered, even when empty; the field is cleared only after
                // the send response arrives.
                String message = sendText.getText().toString();
                requestAddData(consultId, message, username);
                break;
            case R.id.main_top_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Guards requestData and requestShowData so that only one of them is outstanding at a time.
     * requestAddData never checks or sets this flag. It is cleared when any request finishes or
     * fails.
     */
    private boolean mRequesting;

    public void requestData() {
        if (!mRequesting) {
            final Request request = RequestFactory.createGetConsultRequest(PlatformApplication.getInstance().getAgentId());//请求业务咨询初始化数据
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
        }
    }
    //接口timer不断请求问答新数据
    public void requestShowData(String consultId) {
        if (!mRequesting) {
            final Request request = RequestFactory.createGetConsultShowRequest(consultId);//请求问答数据
            PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
            mRequesting = true;
        }
    }
    //添加新问答数据
    public void requestAddData(String consultId, String message, String answer_persion) {
        final Request request = RequestFactory.createConsultAddRequest(consultId, message, answer_persion);//请求添加
        PlatformApplication.getInstance().getPlatformRequestManager().execute(request, this);
    }

    @Override
    public void onMenuItemClick(int positon) {

    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Cleared before the branches below, so their requestShowData calls are not blocked by the
        // request that just finished.
        mRequesting = false;
        if (request.getRequestType() == RequestFactory.REQUEST_GET_CONSULT) {
            // 业务咨询初始化接口
            resultData.setClassLoader(String.class.getClassLoader());
            consultId = resultData.getString("consult_id");
            //请求consult_show接口显示聊天数据
            requestShowData(consultId);
            //启动Timer
            timer = new Timer();
            // The first run is due at once, but its posted fetch runs on the main thread after
            // this method returns. By then the fetch issued just above is outstanding, so the
            // guard flag makes that first run do nothing. Later runs follow every 10 seconds.
            timer.schedule(mTask, 0, frequance);
        }
        if (request.getRequestType() == RequestFactory.REQUEST_ADD_CONSULT) {
            // 业务咨询添加接口
            resultData.setClassLoader(String.class.getClassLoader());
            String msg = resultData.getString("msg");
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            sendText.setText(null);//编辑框置空
            // Refetches so the posted message shows; the fetch is skipped if an initialization or
            // list request is still outstanding.
            requestShowData(consultId);
        }
        //业务咨询显示接口
        if (request.getRequestType() == RequestFactory.REQUEST_GET_CONSULT_SHOW) {
            // The class loader must be set for the ConsultAnswerBean parcelables to be
            // unmarshalled from the bundle.
            resultData.setClassLoader(ConsultAnswerBean.class.getClassLoader());
            ArrayList<ConsultAnswerBean> consultList = resultData.getParcelableArrayList("consult_show");
            if (consultList != null && consultList.size() > 0) {
                // The adapter and the list's visibility are set on the first non-empty response;
                // later responses clear and refill the adapter, so the list shows only the latest
                // response.
                if (mAdapter == null) {
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter = new InformationListAdapter(this, consultList, username);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.clearData();
                    mAdapter.addData(consultList);
                    mAdapter.notifyDataSetChanged();
                }
                //设置显示为最后一条数据
                mListView.getRefreshableView().setSelection(consultList.size() - 1);
                mListView.onRefreshComplete();
            } else {
                // On an empty or missing list the adapter keeps its previous rows; only the toast
                // and the stop of the pull indicator happen.
                Toast.makeText(this, "暂无订问答数据", Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
            }
        }
    }

    //timer不断请求问答接口从而刷新数据
    private TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            try {
                // This runs off the main thread, so the request is submitted on the main thread,
                // where mRequesting is read and set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestShowData(consultId);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onRequestError(Request request, Bundle resultData, int statusCode, int errorType) {
        mRequesting = false;
        // Stops the pull indicator so a later pull can start, and the cleared flag lets the next
        // timer tick retry.
        mListView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        // The timer exists only after the initialization response. Cancelling it stops the task
        // from firing after the activity is gone, and removing the listener keeps a later
        // initialization response from starting it.
        if (timer != null) {
            timer.cancel();
        }
        PlatformApplication.getInstance().getPlatformRequestManager().removeRequestListener(this);
        super.onDestroy();
    }
}
