/*
 * Hosts the main bottom-navigation screen, swapping four fragments in one container by hiding and
 * showing them rather than replacing them. initViews builds the fragment array, adds only the home
 * fragment, wires the navigation listeners and asks for storage and phone-state permissions. A tab
 * selection does one of three things: it switches fragments through changeFragmentIndex and
 * switchFragment, which share index and currentTabIndex; it opens a web page; or it is refused.
 * Reselecting home asks HomeFragment to refresh.
 */
package com.renlatro.seek.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import butterknife.BindView;

import com.renlatro.seek.Enviroment;
import com.renlatro.seek.R;
import com.renlatro.seek.base.RxBaseActivity;
import com.renlatro.seek.fragment.CreditFragment;
import com.renlatro.seek.fragment.HomeFragment;
import com.renlatro.seek.fragment.LoanFragment;
import com.renlatro.seek.fragment.MineFragment;
import com.renlatro.seek.listener.OnRequestPermissionsListener;
import com.renlatro.seek.utils.BottomNavigationViewHelper;
import com.renlatro.seek.utils.SystemUtils;

public class HomeActivity extends RxBaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener
        , BottomNavigationView.OnNavigationItemReselectedListener {

    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    /**
     * Time of the last selection that was not accepted; any selection within 500 ms after it is
     * ignored.
     */
    private long lastClickFalseTime = 0;
    /**
     * Slots follow the menu order; onNavigationItemSelected passes only 0, 2 and 3 to
     * changeFragmentIndex.
     */
    private Fragment[] fragments; // 存放管理的 fragment
    private int index; // 当前 fragment 的索引

    private int currentTabIndex; // 当前显示 fragment 的索引
    private HomeFragment homeFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initToolBar() {

    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        initFragments();
        initNavigationView();
        requestREAD_WRITE_EXTERNAL_STORAGE();
    }

    private void initFragments() {
        homeFragment = HomeFragment.newInstance();
        CreditFragment creditFragment = CreditFragment.newInstance();
        LoanFragment toolsFragment = LoanFragment.newInstance();
        MineFragment mineFragment = MineFragment.newInstance();
        fragments = new Fragment[]{homeFragment, creditFragment, toolsFragment, mineFragment};
        // Only the home fragment is added up front, matching currentTabIndex's starting value of
        // 0; switchFragment adds the others the first time they are shown.
        getSupportFragmentManager().beginTransaction().add(R.id.container, homeFragment).show(homeFragment)
                .commit();

        setStatausBarColor(Color.WHITE);
    }

    private void initNavigationView() {
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        navigation.setOnNavigationItemReselectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true highlights the chosen item, while false keeps the old one selected. For
        // example, a tap 200 ms after a refused tap fails this check and returns false without
        // doing anything.
        if (System.currentTimeMillis() - lastClickFalseTime >= 500) {
            switch (item.getItemId()) {
                case R.id.home:
                    setStatausBarColor(Color.WHITE);
                    changeFragmentIndex(0);
                    return true;
                case R.id.capital:
                    // This tab opens a web page in its own activity, then breaks to return false,
                    // so the bottom bar keeps its current selection.
                    Intent intent = new Intent(mContext, SeekWebViewJSBridgeActivity.class);
                    intent.putExtra("url", Enviroment.getH5Url() + "public/jdactivity.html?isLogin=true");
                    startActivity(intent);
                    break;
                case R.id.tool:
                    setStatausBarColor(Color.WHITE);
                    changeFragmentIndex(2);
                    return true;
                case R.id.mine:
                    // The mine tab is shown only when the user is logged in; otherwise the
                    // selection is refused.
                    if (SystemUtils.isLogined(mContext)) {
                        setStatausBarColor(Color.TRANSPARENT);
                        changeFragmentIndex(3);
                        return true;
                    }
                    break;
            }
            // Reached only by web-page or refused selections, and it starts the 500 ms lockout
            // from this moment.
            lastClickFalseTime = System.currentTimeMillis();
        }
        return false;
    }


    private void changeFragmentIndex(int currentIndex) {
        this.index = currentIndex;
        // Selecting the tab that is already shown skips the transaction.
        if (currentTabIndex != index) {
            switchFragment();
        }
    }

    private void switchFragment() {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // Hiding instead of removing keeps each fragment's state; the isAdded check stops the same
        // fragment from being added twice, which the fragment manager rejects.
        trx.hide(fragments[currentTabIndex]);
        if (!fragments[index].isAdded()) {
            trx.add(R.id.container, fragments[index]);
        }
        trx.show(fragments[index]).commit();
        // Updated after the commit so that the next switch hides the fragment that is now visible.
        currentTabIndex = index;
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.home:
                    if (homeFragment != null) {
                        homeFragment.navigationToRefresh();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the menu item at this position by id, which goes through onNavigationItemSelected,
     * so the same lockout and login rules apply; an out-of-range position is swallowed.
     */
    public void updateTabAndFrameForOther(int position) {
        try {
            navigation.setSelectedItemId(navigation.getMenu().getItem(position).getItemId());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void requestREAD_WRITE_EXTERNAL_STORAGE() {
        // Both callbacks are empty, so the outcome of the request does not change this screen.
        SystemUtils.requestPermissions(this, "", new OnRequestPermissionsListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errDesc) {
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }
}
