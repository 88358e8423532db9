/*
 * Shows the details of one coupon, identified by the code in the "result" intent extra, and lets
 * the merchant confirm that it has been used. onCreate reads the code and requests the details.
 * OnDataFromServerFinish turns the reply into handler message 1 or RetStatus.ERROR, and
 * dispatchHandler fills the text views and keeps the coupon id in takeId. Tapping confirm sends
 * takeId through Data2Server, and OnRunFinish posts either CONFIRM_SUCC or ERROR. On success the
 * screen sets RESULT_OK and finishes. Any error closes it without setting a result.
 */
package com.galroto.home.yanquan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.bean.Coupons;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

public class ConfirmYanquanActivity extends BaseNoTitleBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    private TextView tv_code;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_validTime;
    private TextView tv_limit;
    private TextView tv_confirm;

    /**
     * code is shown exactly as it was received; takeId is the id parsed from the detail reply, and
     * it is what the confirmation request sends, not code.
     */
    String code;
    String takeId;
    String name;
    String price;
    String startTime;
    String endTime;
    String limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_yanquan_confirm);

        initCustomBar();
        initAnimLoading();

        setTitle("确认消费");

        // initView must run before the request because it assigns code, which getDataFromServer
        // passes to the server.
        initView();
        getDataFromServer();
    }

    private void getDataFromServer() {
        DataFromServer.getS_yanquanDetail(getHandler(), this, code, this);
    }

    private void initView() {
        code = getIntent().getStringExtra("result");
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_validTime = (TextView) findViewById(R.id.tv_validTime);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // takeId is assigned only in dispatchHandler's case 1, so before a detail reply
                // has been parsed it still holds its initial null.
                Data2Server.confirmS_useCoupons(getHandler(),
                    ConfirmYanquanActivity.this, takeId, ConfirmYanquanActivity.this);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
        case RetStatus.NET_ERROR:
        case RetStatus.ERROR:
            // Network and server errors both close the screen without calling setResult, so the
            // caller receives the default canceled result.
            finish();
            break;
        case 1:
            String strJson = msg.getData().getString("ret");
            Coupons info = DataConvert.getS_couponsDetail(strJson);
            // A null parse result leaves the views with their layout text and leaves takeId
            // unchanged.
            if (info != null) {
                tv_code.setText(code);
                tv_name.setText(info.getName());
                tv_price.setText("￥" + info.getPrice());
                tv_validTime.setText(info.getValidDateStart() + "至" + info.getValidDateEnd());
                tv_limit.setText(info.getTitle());
                takeId = info.getId();
            }
            break;
        case RetStatus.CONFIRM_SUCC:
            ToastUtil.showLongToast(this, "确认消费成功");
            // The caller launches this screen with request code 11 and reloads its history when it
            // receives RESULT_OK.
            setResult(Activity.RESULT_OK);
            finish();

            break;

        }
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // The success flag decides the message: the extracted result JSON goes out as message 1,
        // or the error description goes out as RetStatus.ERROR. nReqCode is ignored because only
        // one detail request is made.
        if (DataConvert.getSuccessFlag(strRet)) {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
        }

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {
    }

    @Override
    public void onMyLoadMore() {
    }

    @Override
    public void OnRunFinish(int nReqCode, String result) {
        // The whole reply is forwarded rather than just its result JSON, since the CONFIRM_SUCC
        // case does not read the payload.
        if (DataConvert.getSuccessFlag(result)) {
            Common.sendMessage(getHandler(), result, RetStatus.CONFIRM_SUCC);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorDesc(result), RetStatus.ERROR);
        }

    }

}
