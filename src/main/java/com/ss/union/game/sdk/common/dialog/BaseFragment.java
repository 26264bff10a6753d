package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The SDK's full-screen page: its layout and views are found by name; arguments, presenter, data,
 * views, listeners and loading are set up in that order. A page whose arguments are refused closes.
 */
public abstract class BaseFragment extends Fragment {
    protected IPresenter mPresenter;
    private Object callback;
    private View rootView;

    protected abstract String getLayoutId();

    protected IPresenter initPresenter() {
        return null;
    }

    /**
     * False refuses the arguments, and the page closes.
     */
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void loadData() {
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    protected boolean isStatusBarDarkMode() {
        return false;
    }

    /**
     * True when the page handled the back key itself; otherwise the page closes.
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId gives a layout resource name, resolved at runtime.
        rootView = inflater.inflate(ResourceUtils.getLayoutIdByName(getLayoutId()), container, false);
        // Clickable so touches don't fall through to the hidden page below. Focusable in touch
        // mode so this view can take the back key.
        rootView.setClickable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key's down event is consumed without acting, so one press acts once, on
                // the up event. Other keys are not consumed.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
                if (!onBackPressed()) {
                    back();
                }
                return true;
            }
        });
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments may be null. The check runs before the presenter is made, so a refused page
        // never attaches one.
        if (!initArgument(getArguments())) {
            back();
            return;
        }
        mPresenter = initPresenter();
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<Object>) mPresenter).attachView(this);
        }
        initData();
        initView();
        initListener();
        loadData();
        // Focus comes last, once the page is built, so the key listener receives the back key.
        rootView.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the presenter's view reference once the views are gone.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).detachView();
        }
    }

    public View findViewById(String idName) {
        // Null before onCreateView has run.
        return rootView == null ? null : rootView.findViewById(ResourceUtils.getIdByName(idName));
    }

    /**
     * Keeps the page's content below the status bar when the page shows it.
     */
    protected void fitStatusBar(View view) {
        if (view == null || !isShowStatusBar()) {
            return;
        }
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Height is 0 when the platform has no such dimen. Padding is added, not set: a top of 10
        // plus a bar of 63 gives 73, and a second call would add 63 again.
        int height = id == 0 ? 0 : getResources().getDimensionPixelSize(id);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Opens the next page over this one; back() on it returns here.
     */
    public void navigation(BaseFragment next) {
        // Does nothing while the page is not attached.
        if (getFragmentManager() == null) {
            return;
        }
        // hide keeps this page alive under the next. commitAllowingStateLoss lets the change go
        // through after the state is saved, but it may be lost on restore.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(android.R.id.content, next)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Closes this page.
     */
    public void back() {
        // popBackStack undoes the newest back-stack entry, which is this page's only while it is
        // on top.
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Untyped; whoever reads it back casts it.
     */
    public void setCallback(Object callback) {
        this.callback = callback;
    }

    public Object getCallback() {
        return callback;
    }
}
