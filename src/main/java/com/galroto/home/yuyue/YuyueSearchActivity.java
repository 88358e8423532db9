/*
 * Hosts the appointment search screen: a search box in the action bar, a history page in a
 * ViewPager, and a result area that swaps in a list fragment. Pressing the search button, the
 * keyboard's search action or Enter runs doSearch. doSearch loads the result fragment for the
 * current tab, shows the result layout in place of the history, and pushes the keyword onto a
 * comma-joined history kept in SharedPreferences. It then refreshes the history page. A confirm
 * tap in the result list arrives at onConfirmYuyueClick, the server reply comes back in
 * OnRunFinish and is posted to the activity handler, and dispatchHandler shows a toast on success.
 */
package com.galroto.home.yuyue;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.shop.R;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.RetStatus;
import com.galroto.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索主界面。
 * 
 */
public class YuyueSearchActivity extends BaseActionBarActivity implements YuyueListAdapter.OnConfirmYuyueClickListener,
Data2Server.OnRunFinishListener
{
    /**
     * 搜索按钮。
     */
    public View mSearchButton;
    /**
     * 搜索框。
     */
    EditText mAutoEdit;
    /**
     * 搜索结果列表控件。
     */
    public ListView mAutoListView;
    public static String SEARCH_HISTORY = "0";
    public static String SEARCH_HISTORY1 = "1";
    public static String SEARCH_HISTORY2 = "2";
    public static String SEARCH_HISTORY3 = "3";
    public static String SEARCH_HISTORY4 = "4";
    /**
     * YUYUE_SEARCH_HISTORY serves as both the SharedPreferences file name and the key inside it,
     * and is handed to the history page so both read the same store.
     */
    public static String YUYUE_SEARCH_HISTORY = "5";
    /**
     * Tab label marked as selected by being disabled; null until the first tab click.
     */
    private View currentSelView;// 当前选中的view
    private List<TextView> listTextView = new ArrayList<TextView>();// 滚动条文字列表
    private List<View> listSplitView = new ArrayList<View>();// 滚动条下横线列表
    private BaseSwipeMenuListFragment fragmentCurrent; // 当前显示的结果 fragment
    private ViewPager mPager;// 页卡内容
    private ArrayList<YuyueSearchResultFragment> fragmentList;// Tab页面列表
    SharedPreferences sp;
    /**
     * Upper bound on stored keywords; saveSearchHistory drops the last entry when a new keyword
     * arrives and the list holds this many.
     */
    private final int MAX_HISTORY_NUM = 10;

    private View img_del; // 清除自动提示的按钮
    private View layout_history; // 搜索历史的界面；
    private View layout_showResult; // 显示提示界面;
    /**
     * Read back in onCreate so that a recreated activity reopens on the results layout rather than
     * on history.
     */
    private boolean bShowResult = false; // 当前是否是显示结果的状態，用來顯示時的 activity save/resume;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The action bar shows only the custom search title view, which holds the search box and
        // button used below.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_circle_search_title);

        setContentView(R.layout.search_main);

        // hide top layout
        View linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout1.setVisibility(View.GONE);

        layout_history = findViewById(R.id.layout_history);
        layout_showResult = findViewById(R.id.layout_showResult);
        InitTextView();
        InitViewPager();
        mPager.setCurrentItem(0);
        // This click must come after InitViewPager because MyOnClickListener calls
        // mPager.setCurrentItem; it marks tab 0 and its underline as selected.
        listTextView.get(0).performClick();

        // On recreation, the saved tab index and result flag override the defaults set just above.
        if (savedInstanceState != null)
        {
            bShowResult = savedInstanceState.getBoolean("bShowResult");
            int nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
            mPager.setCurrentItem(nCurrentIndex);
        }
        init();
        initSearchEditEvent();

        // Only the results case needs switching here; when false, both layouts keep the visibility
        // they were inflated with.
        if (bShowResult)
        {
            layout_showResult.setVisibility(View.VISIBLE);
            layout_history.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the clear button: it starts hidden, and tapping it empties the box and returns from
     * results to the history page.
     */
    private void initView()
    {
        img_del = findViewById(R.id.img_del);
        img_del.setVisibility(View.GONE);
        img_del.setOnClickListener(new View.OnClickListener()
        {  
            public void onClick(View arg0)
            {
                img_del.setVisibility(View.GONE);
                mAutoEdit.setText("");
                layout_showResult.setVisibility(View.GONE);
                layout_history.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("nCurrentIndex", mPager.getCurrentItem());
        // bShowResult is refreshed from what is on screen, because doSearch and the clear button
        // change layout visibility without updating the flag.
        if (layout_showResult.getVisibility() == View.VISIBLE)
        {
            bShowResult = true;
        }
        else
        {
            bShowResult = false;
        }
        outState.putBoolean("bShowResult", bShowResult);
        Log.d("testxx", "saveInstance bShowResult=" + String.valueOf(bShowResult));
    }

    /**
     * 处理搜索框内容。
     */
    private void initSearchEditEvent()
    {

        mAutoEdit = (EditText) findViewById(R.id.auto_edit); // 搜索编辑框
        mAutoEdit.setHint(R.string.yuyue_search_hint);

        // 让输入法中的搜索按钮响应回车操作。
        mAutoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // IME_NULL is what a hardware Enter key reports, so both Enter and the keyboard's
                // search action run a search; returning true consumes the event.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        // initView must run before the watcher is attached, because the watcher toggles img_del,
        // which initView looks up.
        initView();
        mAutoEdit.addTextChangedListener(mTextWatcher);
    }

    /** 搜索框内容改变的监听器。 */
    private TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The clear button shows only while the box holds text; spaces alone still count here,
            // although doSearch trims them away.
            if (mAutoEdit.getText().toString().equals(""))
            {
                img_del.setVisibility(View.GONE);
            }
            else
            {
                img_del.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    private void init()
    {
        mSearchButton = findViewById(R.id.search_button);
        View btn_finish = findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mSearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doSearch();
            }
        });
    }

    /**
     * 执行搜索。
     */
    public void doSearch()
    {
        // The keyword is trimmed, so input made only of spaces counts as empty and yields a toast
        // built from the hint text.
        String keyword = mAutoEdit.getText().toString().trim();
        if (keyword.length() < 1)
        {
            ToastUtil.showLongToast(this, "请输入" + mAutoEdit.getHint());
        }
        else
        {// 隐藏输入，避免对列表显示有影响
            Common.hideInput(this);
            // Loads results into the fragment for the current pager page, then swaps the history
            // layout out for the results layout.
            switchContent(mPager.getCurrentItem(), keyword);

            layout_showResult.setVisibility(View.VISIBLE);
            layout_history.setVisibility(View.GONE);

        }
        // Called on both branches; saveSearchHistory repeats the empty check and returns early, so
        // only non-blank keywords are stored.
        saveSearchHistory(); // 保存搜索历史;
    }

    // 分页显示的framelayout id
    int[] resFragment = new int[] { R.id.activity_result01_framelayout, R.id.activity_result02_framelayout,
            R.id.activity_result03_framelayout, R.id.activity_result04_framelayout };

    /**
     * Only index 0 yields a fragment; any other index leaves null.
     */
    private Fragment newFragment(int nIndex)
    {
        Fragment frag = null;
        switch (nIndex)
        {
        case 0:
            frag = new YuyueResultListFragment();
            break;
        }
        return frag;
    }

    /**
     * Reuses the fragment already attached to the container for nIndex, or builds a new one. An
     * existing fragment gets the keyword and fetches at once. A new one gets the keyword before
     * its add transaction is committed.
     */
    public void switchContent(int nIndex, String strKeyWord)
    {
        FragmentManager mFragmentMan = getSupportFragmentManager();

        // 按分页的 framelayout id 查找已添加的 fragment
        BaseSwipeMenuListFragment frag = (BaseSwipeMenuListFragment) mFragmentMan.findFragmentById(resFragment[nIndex]);
        boolean bAdded = true;
        if (frag == null)
        {
            frag = (BaseSwipeMenuListFragment) newFragment(nIndex);
            bAdded = false;
        }

        // The first search only records the fragment; hide and show run in one transaction only
        // when moving to a different fragment.
        if (fragmentCurrent == null)
        {
            fragmentCurrent = frag;
        }
        else if (fragmentCurrent != frag)
        {
            FragmentTransaction transaction = mFragmentMan.beginTransaction();
            transaction.hide(fragmentCurrent).show(frag).commit();
            fragmentCurrent = frag;
        }

        fragmentCurrent.strKeyWord = strKeyWord;

        if (bAdded)
        {
            fragmentCurrent.getDataFromServer();
        }
        else
        {
            mFragmentMan.beginTransaction().add(resFragment[nIndex], frag).show(frag).commit();
        }
    }

    /** 保存搜索历史。 */
    private void saveSearchHistory()
    {
        String keyword = mAutoEdit.getText().toString().trim();

        if (keyword.length() < 1)
        {
            return;
        }

        // nIndex picks the history page refreshed at the end, so it must be a valid index into
        // fragmentList.
        int nIndex = mPager.getCurrentItem();
        SharedPreferences sp = getSharedPreferences(YUYUE_SEARCH_HISTORY, Context.MODE_PRIVATE);
        String historystring = sp.getString(YUYUE_SEARCH_HISTORY, "");
        String[] tmpHistory = historystring.split(",");
        ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));

        // With 10 stored entries and a new keyword, the last one is dropped and the new one goes
        // to the front, keeping 10. If the keyword already sits at index 3, it is removed there
        // and reinserted at index 0, so it moves to the top and the length is unchanged.
        int nexist = history.indexOf(keyword);
        if ((history.size() == MAX_HISTORY_NUM) && (nexist == -1))
        {
            history.remove(history.size() - 1);
        }
        if (nexist >= 0)
        {
            history.remove(nexist);
        }
        history.add(0, keyword);
        if (history.size() > 0)
        {
            // Rebuilds the stored string with a comma after each entry, so [c, a, b] becomes
            // "c,a,b,".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < history.size(); i++)
                sb.append(history.get(i) + ",");
            sp.edit().putString(YUYUE_SEARCH_HISTORY, sb.toString()).commit();
        }
        else
        {
            // 添加一个
            sp.edit().putString(YUYUE_SEARCH_HISTORY, keyword + ",").commit();
        }

        // Makes the history page reread the store so the new keyword appears at the top.
        fragmentList.get(nIndex).updateData();
    }

    /**
     * Tap handler for tab label index. It disables the tapped label to mark it selected and
     * re-enables the previous one. It enables only the underline at the same index and moves the
     * pager there. Tapping the already-selected label leaves the labels as they are.
     */
    private class MyOnClickListener implements
            android.view.View.OnClickListener
    {
        private int index = 0;

        public MyOnClickListener(int i)
        {
            index = i;
        }
        @Override
        public void onClick(View v)
        {
            if (currentSelView == null)
            {
                currentSelView = v;
                v.setEnabled(false);
            }
            else if (currentSelView != v)
            {
                currentSelView.setEnabled(true);
                v.setEnabled(false);
                currentSelView = v;
            }
            for (int i = 0; i < listSplitView.size(); i++)
            {
                if (i == index)
                {
                    listSplitView.get(i).setEnabled(true);
                }
                else
                {
                    listSplitView.get(i).setEnabled(false);
                }
            }
            mPager.setCurrentItem(index);
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int arg0)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageSelected(int arg0)
        {
            // Keeps the tab strip in step with swipes by simulating a tap on the matching label;
            // every page index needs an entry in listTextView.
            listTextView.get(arg0).performClick();
        }
    }

    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter
    {
        private List<YuyueSearchResultFragment> mListViews;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<YuyueSearchResultFragment> fragmentList)
        {
            super(fm);
            // Holds the same list as fragmentList, so pages are served straight from the
            // activity's fragments.
            mListViews = fragmentList;
        }

        @Override
        public Fragment getItem(int position)
        {
            return mListViews.get(position);
        }

        @Override
        public int getCount()
        {
            return mListViews.size();
        }
    }

    /**
     * 初始化头标
     */
    private void InitViewPager()
    {
        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentList = new ArrayList<YuyueSearchResultFragment>();

        // The only page is the history list, reading the same store that saveSearchHistory writes.
        YuyueSearchResultFragment firstFragment = new YuyueSearchResultFragment(YUYUE_SEARCH_HISTORY);

        fragmentList.add(firstFragment);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
    }

    /**
     * 初始化滚动条命令栏
     */
    private void InitTextView()
    {
        // Label order differs from the id numbering: index 0 is text3, while the underlines run
        // textView1 to textView4. Index i in both lists belongs to the same tab.
        listTextView.add((TextView) findViewById(R.id.text3));
        listTextView.add((TextView) findViewById(R.id.text1));
        listTextView.add((TextView) findViewById(R.id.text2));
        listTextView.add((TextView) findViewById(R.id.text4));

        listSplitView.add(findViewById(R.id.textView1));
        listSplitView.add(findViewById(R.id.textView2));
        listSplitView.add(findViewById(R.id.textView3));
        listSplitView.add(findViewById(R.id.textView4));

        for (int i = 0; i < listTextView.size(); i++)
        {
            listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
        }
    }

    @Override
    public void dispatchBeforeFinish()
    {
    }

    @Override
    public void dispatchHandler(Message msg)
    {
        // Only CONFIRM_SUCC is handled in this switch; the RetStatus.ERROR message posted by
        // OnRunFinish is not matched here.
        switch (msg.what)
        {
        case RetStatus.CONFIRM_SUCC:
            Toast.makeText(this, "确认成功", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public void onConfirmYuyueClick(String yuyueId)
    {
        // 确认预约
        Data2Server.confirmS_yuyue(1, getHandler(), this, yuyueId, this);
    }

    @Override
    public void netErrorReLoad()
    {
    }

    @Override
    public void onMyRefresh()
    {
    }

    @Override
    public void onMyLoadMore()
    {
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet)
    {
        // A failed reply shows the server's text (code 45).
        if (DataConvert.getSuccessFlag(strRet))
        {
            Common.sendMessage(getHandler(), strRet, RetStatus.CONFIRM_SUCC);
        }
        else
        {
            Common.sendMessage(getHandler(), DataConvert.getErrorDesc(strRet), RetStatus.ERROR);
        }
    }
}
