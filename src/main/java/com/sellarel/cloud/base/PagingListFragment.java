/*
 * Base fragment for a pull-to-refresh list backed by a paging cache that belongs to an account
 * module. onAttach resolves the current account, creates the module for moduleKey, and takes the
 * module's PagingController unless one was injected. If either lookup fails, onViewCreated logs
 * the account out instead of building the UI. When both succeed, the subclass creates the adapter,
 * which is fed the controller's data, and the list view is wired so that pull down calls refresh,
 * pull up calls loadMore, and a shared load callback toggles the empty view. The adapter observes
 * the controller from onStart until onDestroy. The fragment also listens to PropertyCenter for
 * module refresh events.
 */
package com.sellarel.cloud.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellarel.base.cache.AbstractPagingListCache;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.base.DefaultFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.DateUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class PagingListFragment<T extends BasePagingContent, S extends Navigable<S>, C extends AbstractPagingListCache<T, S>>
        extends DefaultFragment implements PropertyChangeListener {

    /**
     * 分页首页数据(缓存驱动)
     */
    protected PagingController<T, S, C> cacheController;
    // 分页列表数据
    protected PullToRefreshListView refreshListView;
    protected ListView listView;
    protected View emptyView;
    protected PagingListCacheAdapter<T, S, C> adapter;
    /**
     * Layout inflated by onCreateView. Subclasses must set it before the view is created, and the
     * layout must contain R.id.refreshListView.
     */
    protected int layoutResId;
    protected PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;
    protected BaseModule<?> module;
    protected BaseModule<?> currentModule;
    /**
     * Key passed to ModuleManager in onAttach, so it has to be set before the fragment is
     * attached.
     */
    protected String moduleKey;
    protected Account account;
    /**
     * Starts true and is cleared in onAttach when there is no account or no module. onViewCreated
     * then logs out instead of building the list.
     */
    private boolean accountReady = true;
    /**
     * Created lazily and reused by every refresh and load-more call, so all loads share one
     * empty-view handler.
     */
    private TaskCallback2 loadTask;

    @Deprecated
    public void setCacheController(PagingController<T, S, C> cacheController) {
        this.cacheController = cacheController;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        account = AccountProxy.getInstance().getCurrentAccount();
        if (account != null) {
            // The true argument is passed to createModule unchanged. A null result is treated like
            // a missing account.
            currentModule = ModuleManager.getInstance().createModule(account, moduleKey, true);

            if (currentModule == null) {
                Logger.warn(getClass().getSimpleName(), "un-expect mModule is null.");
                accountReady = false;
                return;
            }

            // An injected controller wins, and the module's controller is taken only if
            // setCacheController was not called before attach.
            if (cacheController == null)
                cacheController = (PagingController<T, S, C>) currentModule.getCacheController();
        } else {
            accountReady = false;
        }

        // 仅在账号与模块就绪时获取受控的Module.
        if (accountReady)
            module = getModule();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(layoutResId, container, false);
    }

    /**
     * 账号未就绪时注销账号.
     *
     * @return 账号是否就绪
     */
    private boolean checkAccountReady() {
        // Logging out is the only reaction to a missing account or module. The caller then skips
        // all view setup.
        if (!accountReady)
            AccountProxy.getInstance().logoutAccount(getActivity(), true);
        return accountReady;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (checkAccountReady()) {
            initAdapter();
            initListView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both checks are needed because onViewCreated may have skipped adapter creation. The
        // observer added here is removed only in onDestroy.
        if (cacheController != null && adapter != null) {
            cacheController.addObserver(adapter);
        }

        PropertyCenter.getInstance().addPropertyChangeListener(this);
    }

    /**
     * Controller不为null且适配器尚未创建时,创建适配器.
     */
    private void initAdapter() {
        // Guards against building a second adapter if the view is recreated while the fragment
        // instance lives on.
        if (cacheController == null || adapter != null)
            return;
        adapter = createAdapter();
        // The adapter is given the controller's live data object, so controller updates reach the
        // list through the observer link added in onStart.
        adapter.setCache(cacheController.getData());
    }

    /**
     * 子类必须负责创建适配器.
     *
     * @return
     */
    protected abstract PagingListCacheAdapter<T, S, C> createAdapter();

    /**
     * 初始化组件事件状态.
     *
     * @param view
     */
    protected void initListView(View view) {
        // Must run before setEmptyView below, and it reads module.getName(), so module must
        // already be assigned.
        createEmptyView();

        refreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        refreshListView.setMode(refreshMode);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.debug("refreshview_callRefreshListener", "getNewItems<" + PagingListFragment.this.getClass().getSimpleName());
                refresh(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.debug("refreshview_callRefreshListener", "getOldItems<" + PagingListFragment.this.getClass().getSimpleName());
                loadMore();
            }
        });

        listView = refreshListView.getRefreshableView();
        // A colour drawable with value 0 is fully transparent, which hides the dividers between
        // rows.
        listView.setDivider(new ColorDrawable(0));
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // When a row view is scrapped, the ItemViewHolder stored in its tag releases its
        // resources. Views without a tag are skipped.
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {

            /***
             * 视图被回收时释放holder.
             */
            @Override
            public void onMovedToScrapHeap(View view) {

                if(view!=null){

                    ItemViewHolder holder=(ItemViewHolder) view.getTag();
                    if(holder!=null&&holder instanceof  ItemViewHolder){

                        holder.recycle();
                    }
                }

            }
        });

        registerForContextMenu(listView);

        // Initial load runs without the auto flag.
        refresh(false);
    }

    /**
     * 创建空列表视图.
     */
    private void createEmptyView() {
        // Tapping the empty view triggers a refresh. Its text is built from the home_welcomes_ad3
        // string with the module name filled in.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_history_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_ad_1)).setText(String.format(getResources()
                .getString(R.string.home_welcomes_ad3), module.getName()));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(true);
            }
        });
    }

    /**
     * 获取加载任务回调
     *
     * @return
     */
    private TaskCallback2 getLoadCallback() {

        if (loadTask == null) {

            loadTask = new TaskCallback2() {

                @Override
                public void onPostExecute(int taskId, TaskResult result) {
                    super.onPostExecute(taskId, result);
                    // A load may finish after the fragment has been detached. In that case the
                    // empty view is left untouched.
                    if (!isAdded())
                        return;
                    // The empty view is hidden only when the cache holds at least one item. A null
                    // or empty cache, or no controller, shows it.
                    if (cacheController != null && cacheController.getData() != null
                            && cacheController.getData().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

            };
        }

        return loadTask;

    }

    protected void refresh(boolean auto) {
        if (cacheController != null && refreshListView != null) {
            // While detached the cache is still refreshed, but with no list view and no callback,
            // so no UI is touched.
            if (!isAdded()) {
                cacheController.refresh(null, null, null);
                return;
            }
            // Sets the label to the current time before loading, so it shows when this refresh
            // started rather than when it finished.
            refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdatedText());

            if (auto) {
                refreshListView.getLoadingLayoutProxy(true, true);
            }

            // The controller receives the list view so it can drive the refresh indicator, and the
            // shared callback so it can toggle the empty view.
            cacheController.refresh(null, refreshListView, getLoadCallback());
        }
    }

    protected void loadMore() {
        if (cacheController != null) {
            // refreshListView is used without a null check, so this expects initListView to have
            // run, which is the case when it is called from the pull-up listener.
            refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(getLastUpdatedText());
            cacheController.loadOlderOnPull(null, refreshListView, getLoadCallback());
        }
    }

    private String getLastUpdatedText() {
        String updatedText = DateUtil.format(System.currentTimeMillis(), DateUtil.TIME_FORMAT);
        return String.format(getActivity().getResources().getString(R.string.last_updated),
                updatedText);
    }

    /**
     * 订阅刷新属性.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the property_refresh_my_modules event triggers a refresh, and it is handled like a
        // user pull-down.
        if (evt.getPropertyName().equals("property_refresh_my_modules")) {

            refresh(true);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cacheController != null) {
            // Detaches the adapter that onStart attached.
            cacheController.deleteObserver(adapter);
        }

        PropertyCenter.getInstance().removePropertyChangeListener(this);

    }

    /**
     * Activity载入后配置当前受控的Module，不允许Null
     *
     * @return
     */
    protected abstract BaseModule<?> getModule();

}
