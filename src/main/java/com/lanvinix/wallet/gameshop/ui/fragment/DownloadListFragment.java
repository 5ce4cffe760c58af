/*
 * Lists the download tasks for one page of the download manager. newInstance stores the page type
 * in the arguments, and initLayout builds a pull-to-refresh list without paging. Each load walks
 * every task DownloadManager2 holds and keeps those whose completion matches the page. Each
 * DownStatusChangeEvent reloads the whole list, until the view is destroyed.
 */
package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.download.DownloadManager2;
import com.lanvinix.wallet.gameshop.adapter.DownLoadListAdapter;
import com.lanvinix.wallet.gameshop.bean.DownStatusChangeEvent;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.welvivex.views.list.loader.ListLoader;
import com.welvivex.views.list.loader.PageLoadListener;
import com.welvivex.views.list.loader.PtrListLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the download manager: the tasks still downloading (layout type 0) or those finished (1), listed again
 * whenever a task starts, stops or is deleted.
 */
public class DownloadListFragment extends AutoBaseFragment implements PageLoadListener {
    private static final String TYPE_KEY = "type";
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrRefresh;
    private ListLoader<List<TasksManagerModel>> loader;
    private int layoutType;

    public static Fragment newInstance(int layoutType) {
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, layoutType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_list_gift);
        // Reading the type from the arguments keeps it when the system recreates the fragment.
        layoutType = getArguments().getInt(TYPE_KEY);
        loader = new PtrListLoader<>(ptrRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loader.setAdapter(new DownLoadListAdapter(layoutType));
        loader.setListener(this);
        // All tasks come from one local call, so there is no next page to fetch.
        loader.setLoadMoreEnable(false);
        loader.refresh();
        // Registering after the first refresh means any later task change reloads the list until
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPageLoad(int page) {
        DownloadManager2 manager = DownloadManager2.getInstance();
        List<TasksManagerModel> tasks = new ArrayList<>();
        for (TasksManagerModel task : manager.getAllTasks()) {
            // Completion is judged from each task's current download status, not from the status
            // kept in the task.
            boolean finished = manager.isDownloadCompleted(manager.getDownloadStatus(task.getId(), task.getPath()));
            // Type 1 keeps finished tasks and type 0 keeps the rest. A finished task on page 0
            // gives true == false and is skipped.
            if (finished == (layoutType == 1)) {
                tasks.add(task);
            }
        }
        loader.setData(tasks, page);
    }

    /**
     * MAIN delivers the event on the UI thread, whatever thread posted it, since refresh touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskChange(DownStatusChangeEvent event) {
        loader.refresh();
    }

    @Override
    public void onDestroyView() {
        // This pairs with the registration in initLayout, so a destroyed view gets no more
        // refreshes.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
