/*
 * Merchant coupon-verification screen: a code typed in or scanned opens ConfirmYanquanActivity,
 * and a paged list shows the history of verified coupons. History requests use request code 1 for
 * normal paging and 2 for a refresh after a confirmation, and OnDataFromServerFinish maps these to
 * handler messages 1 and 60. Message 1 either replaces the list or appends a page to mListInfo,
 * which is the same list object the adapter reads. Message 60 merges a fresh first page ahead of
 * the current entries. Request code 11 tags confirmation launches so onActivityResult knows when
 * to refresh.
 */
package com.galroto.home.yanquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.bean.Coupons;
import com.galroto.customer.CamerScanActivity;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.RetStatus;
import com.galroto.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class YanquanActivity extends BaseNoTitleBarActivity implements DataFromServer.OnDataFromServerFinishListener {

    private YanquanHistoryListAdapter mAdapter;
    /**
     * The adapter holds this exact list object, so it is changed in place followed by
     * notifyDataSetChanged; reassigning the field would detach it from the adapter.
     */
    private List<Coupons> mListInfo = new ArrayList<Coupons>();
    private PullableListView mListView;

    private EditText edt_quanCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_yanquan);

        initCustomBar();
        initAnimLoading();
        initRefreshLayout();

        setTitle("商户验券");

        initView();
        getDataFromServer();
    }

    private void getDataFromServer() {
        // Initial load, pull-to-refresh and load-more all come through here, so the page that is
        // fetched depends only on getCurrentPage().
        DataFromServer.getYanquanHistoryList(1, getHandler(), this, getCurrentPage(), this);
    }

    private void initView() {
        edt_quanCode = (EditText) findViewById(R.id.edt_quanCode);
        edt_quanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConfirm = false;
                // Unspecified and GO actions both submit the code and return true, consuming the
                // event even when the field is empty; any other action returns false and is left
                // to default handling.
                if (EditorInfo.IME_ACTION_UNSPECIFIED == actionId || EditorInfo.IME_ACTION_GO == actionId) {
                    String strCode = edt_quanCode.getText().toString();
                    if (!strCode.isEmpty()) {
                        Common.startConfirmYanquanActivity(YanquanActivity.this, strCode, 11);
                    }
                    isConfirm = true;
                }
                return isConfirm;
            }
        });
        View layout_scan = findViewById(R.id.layout_scan);
        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(arg0.getContext(), CamerScanActivity.class);
                i.putExtra("tipText", "请扫描微美薇用户优惠券二维码");
                // Request code 0 marks the scanner, whose result onActivityResult reads from the
                // "ret" extra.
                startActivityForResult(i, 0);
            }
        });

        mListView = (PullableListView) findViewById(R.id.lv_customer);
        mListView.setDividerHeight(0);
        mAdapter = new YanquanHistoryListAdapter(mListInfo, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful scan with code 0 passes the scanned text on to the confirmation screen
        // under code 11. Code 11 with RESULT_OK means a coupon was consumed, so page 1 is fetched
        // again with request code 2 to merge it instead of resetting paging. A canceled scan or
        // confirmation does nothing.
        if (requestCode == 0) {

            if (resultCode == Activity.RESULT_OK) {
                Common.startConfirmYanquanActivity(this, data.getStringExtra("ret"), 11);
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            DataFromServer.getYanquanHistoryList(2, this.getHandler(), this, 1, this);
        }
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
        case 1:
            String strJson = msg.getData().getString("ret");
            List<Coupons> listRet = DataConvert.getHistoryCoupons(strJson);
            // An empty first page empties the list and shows the placeholder.
            if (listRet.size() == 0 && getCurrentPage() == PageStartNo) {
                mListInfo.clear();
                mAdapter.notifyDataSetChanged();
                getRefreshLayout().showNoResult(true, "暂无验券记录");
                return;
            }

            // On the first page the list is cleared so that a refresh replaces it; later pages are
            // appended.
            if (getCurrentPage() == PageStartNo) {
                mListInfo.clear();
            }
            // A short page is taken as the last one. For example, 7 rows hide load-more while 10
            // rows keep it shown, so a final page of exactly 10 rows takes one more, empty request
            // before load-more hides.
            if (listRet.size() < 10) {
                getRefreshLayout().hideMore(true);
            } else {
                getRefreshLayout().hideMore(false);
            }
            mListInfo.addAll(listRet);
            mAdapter.notifyDataSetChanged();
            break;
        case 60:
            strJson = msg.getData().getString("ret");
            listRet = DataConvert.getHistoryCoupons(strJson);
            // LinkedHashSet keeps insertion order and drops entries equal under Coupons.equals and
            // hashCode. Because the fresh page is added first, new records go to the top. For
            // example, fresh [C, A, B] and current [A, B, D] give [C, A, B, D]. Paging state and
            // the load-more footer are left untouched.
            Set<Coupons> setHis = new LinkedHashSet<Coupons>();
            setHis.addAll(listRet);
            setHis.addAll(mListInfo);
            mListInfo.clear();
            mListInfo.addAll(setHis);
            mAdapter.notifyDataSetChanged();
            break;
        }
    }

    @Override
    public void onMyRefresh() {
        getDataFromServer();
    }

    @Override
    public void onMyLoadMore() {
        getDataFromServer();
    }

    @Override
    public void dispatchBeforeFinish() {
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // On success, nReqCode selects message 1 (page load) or message 60 (merge), and any other
        // request code posts nothing. On failure, the error description is posted as
        // RetStatus.ERROR.
        if (DataConvert.getSuccessFlag(strRet)) {
            if (nReqCode == 1) {
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
            } else if (nReqCode == 2) {
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 60);
            }
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
        }
    }

    @Override
    public void netErrorReLoad() {

    }

}
