package com.selroto.sbs;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.selroto.photoview.image.GlobalSetting;

public class Entry extends BaseActivity implements View.OnClickListener,View.OnTouchListener
{
    private Button[] tabButtons;
    private Fragment[] fragments;
    /**
     * Index into both tabButtons and fragments of the tab now shown; switchTab reads it as the tab
     * to hide.
     */
    private int currentTabIndex;
    private PracticeListFragment localFragment;
    private WebDetailFragment serverFragment;
    private PersonalCenterFragment memberFragment;
    private int selectedTab;
    public GlobalSetting globalSetting;
    private void switchTab(int index)
    {
        // Picking the tab that is already shown changes nothing beyond the index assignment.
        if (currentTabIndex != index)
        {
            //改变按钮字体颜色
            tabButtons[currentTabIndex].setTextColor(Color.parseColor("#000000"));
            tabButtons[index].setTextColor(Color.parseColor("#5BA2F2"));
            FragmentTransaction trx=getFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            Log.i("currentTabIndex",currentTabIndex+"");
            // initTabs has already added both fragments, so add runs only if a fragment is not
            // attached.
            if (!fragments[index].isAdded())
            {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;
    }
    private void initTabs()
    {
        currentTabIndex=0;
        tabButtons = new Button[3];
        tabButtons[0] = (RadioButton) findViewById(R.id.b_1);
        tabButtons[1] = (RadioButton) findViewById(R.id.b_3);
        tabButtons[0].setTextColor(Color.parseColor("#5BA2F2"));
        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);
        tabButtons[0].setOnTouchListener(this);
        tabButtons[1].setOnTouchListener(this);
        localFragment = new PracticeListFragment();
        memberFragment = new PersonalCenterFragment();
        serverFragment = new WebDetailFragment();
        if (globalSetting.getServerAddress().contains("http://")) {
            fragments = new Fragment[]{serverFragment, memberFragment};
        } else {
            fragments=new Fragment[]{localFragment,memberFragment};
        }

        // Adding both fragments up front and hiding the second means later switches only change
        // visibility.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragments[0]).add(R.id.fragment_container, fragments[1]).hide(fragments[1])
                .show(fragments[0]).commit();
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.b_1:
                selectedTab=0;
                switchTab(0);
                break;
            case R.id.b_3:
                selectedTab=1;
                switchTab(1);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fragment_entry);
        // initTabs reads the server address from this Application object, so the cast has to come
        // first.
        globalSetting=(GlobalSetting)getApplication();
        initTabs();
        activityList.add(this);
        try {
            // If the extra is missing, getStringExtra returns null and equals throws; the empty
            // catch then leaves the first tab shown.
            if(this.getIntent().getStringExtra("toMember").equals("0")){
                selectedTab=1;
                currentTabIndex = 1;
                tabButtons[0].setTextColor(Color.parseColor("#000000"));
                tabButtons[1].setTextColor(Color.parseColor("#5BA2F2"));
                RadioButton radioButton=(RadioButton)findViewById(R.id.b_3);
                radioButton.setChecked(true);
                //没有添加新的fragment,使用show和hide
                FragmentTransaction trx=getFragmentManager().beginTransaction();
                // This shows the second tab directly rather than through switchTab, so
                // currentTabIndex and the button colours are set by hand above.
                trx.show(fragments[1]).hide(fragments[0]).commit();
            }
        }catch (Exception e)
        {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens Login_success instead of finishing, and returning true swallows it; other
        // keys go on to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent intent=new Intent();
            intent.setClass(this, Login_success.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //设置不进行fragment状态的储存
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.b_1:
                selectedTab=0;
                switchTab(0);
                break;
            case R.id.b_3:
                selectedTab=1;
                switchTab(1);
                break;
        }
        // Returning false lets the touch go on to click handling, so a tap calls switchTab from
        // both listeners; calls after the first find the index unchanged and do nothing.
        return false;
    }
}
