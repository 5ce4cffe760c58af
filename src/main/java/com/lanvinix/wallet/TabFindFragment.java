/*
 * Hosts three lazily created pages in a pager that cannot be swiped, linked to a scrolling tab
 * indicator, plus a publish button for posting articles. setupTabs wires the pager, adapter and
 * listeners once the lazy view exists. The publish button opens a popup menu, then a reusable
 * input dialog whose submit handler posts the article. Images picked from the gallery come back
 * through onActivityResult into the same dialog helper. onResumeLazy moves to a page chosen by the
 * static SignInActivity.resultTask and resets that value. The host activity must implement
 * OnItemInteractionListener, or onAttach throws.
 */
package com.lanvinix.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.lanvinix.wallet.circle.CircleFragment;
import com.lanvinix.wallet.circle.dialog.CircleDialogs;
import com.lanvinix.wallet.circle.user.SignInActivity;
import com.lanvinix.wallet.circle.view.StarBar;
import com.lanvinix.wallet.data.ArticleContent.ArticleItem;
import com.lanvinix.wallet.domain.ArticlePublishRequestBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.find.ui.popup.PublishPopupMenu;
import com.lanvinix.wallet.find.ui.fragment.ArticleListFragment;
import com.lanvinix.wallet.find.ui.fragment.TopNewsFragment;
import com.lanvinix.wallet.gameshop.ui.fragment.AutoLazyFragment;
import com.lanvinix.wallet.gameshop.ui.view.CircleLineScrollBar;
import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.util.ImagePathResolver;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.ui.NoScrollViewPager;
import com.lanvinix.wallet.ui.dialog.CommentInputDialog;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class TabFindFragment extends AutoLazyFragment {
    Unbinder unbinder2;
    @BindView(R.id.home_pager)
    NoScrollViewPager homePager;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private OnItemInteractionListener itemListener;

    private IndicatorViewPager indicatorPager;
    @BindView(R.id.rl_tab)
    RelativeLayout rl_tab;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    /**
     * The dialog handed to onSubmit, kept so the asynchronous publish callbacks can dismiss it.
     */
    Dialog publishDialog;
    /**
     * Created on first use and reused afterwards. It holds the picked image path until clearImage
     * is called.
     */
    CommentInputDialog publishDialogHelper;

    private String[] tabTitles;

    private String searchKeyword;

    /**
     * The list order fixes the page positions 0, 1 and 2 used by onResumeLazy(), the indicator
     * listeners and TabPagerAdapter.
     */
    private ArrayList<Fragment> tabFragments;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TabFindFragment() {
    }

    @SuppressWarnings("unused")
    public static TabFindFragment newInstance() {
        TabFindFragment fragment = new TabFindFragment();
        Bundle args = new Bundle();
        // Arguments are an empty bundle, and nothing reads from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View rootView;

    boolean initialized = false;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Called when the lazy view is built. setupTabs relies on the bound views that exist only
        // after setContentView.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_tab_find);

        setupTabs();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // homePager is null until the lazy view has been created, so a resume before then ignores
        // resultTask.
        if (homePager != null) {
            // resultTask is static and reset to 0 after use, so each jump happens once. TASK_3
            // opens page 2; TASK_2, TASK_4 and TASK_5 open page 0; any other value leaves the page
            // alone.
            switch (SignInActivity.resultTask) {
                case SignInActivity.TASK_2:
                    SignInActivity.resultTask = 0;
                    homePager.setCurrentItem(0);
                    break;
                case SignInActivity.TASK_3:
                    SignInActivity.resultTask = 0;
                    homePager.setCurrentItem(2);
                    break;
                case SignInActivity.TASK_4:
                    SignInActivity.resultTask = 0;
                    homePager.setCurrentItem(0);
                    break;
                case SignInActivity.TASK_5:
                    SignInActivity.resultTask = 0;
                    homePager.setCurrentItem(0);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked as soon as the fragment attaches, and a host without the interface
        // fails at that point.
        if (context instanceof OnItemInteractionListener) {
            itemListener = (OnItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        itemListener = null;
    }

    private void setupTabs() {
        // Swiping is disabled, so pages change only through the indicator or setCurrentItem. An
        // offscreen limit of 3 keeps all three pages alive.
        homePager.setScroll(false);
        homePager.setOffscreenPageLimit(3);
        // 初始化 Indicator
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener());
        indicatorView.setScrollBar(new CircleLineScrollBar(getActivity(), DensityUtils.dpToPx(getApplicationContext(), 28), DensityUtils.dpToPx(getApplicationContext(), 4)));

        // 联动
        indicatorPager = new IndicatorViewPager(indicatorView, homePager);

        // 初始化 Adapter
        indicatorPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        indicatorPager.setOnIndicatorItemClickListener(new com.shizhefei.view.indicator.Indicator.OnIndicatorItemClickListener() {
            @Override
            public boolean onItemClick(View clickItemView, int position) {
                // A tap on page 2 hides the publish button at once. Other tabs are left to the
                // page-change listener below.
                switch (position) {
                    case 2:
                        tv_publish.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        indicatorPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int position, int prePosition) {
                // The publish button is hidden on the circle page (position 2) and shown on the others.
                switch (position) {
                    case 2:
                        tv_publish.setVisibility(View.GONE);
                        break;
                    default:
                        tv_publish.setVisibility(View.VISIBLE);
                }
            }
        });

        // The list is filled after the adapter is attached.
        // TabPagerAdapter.getFragmentForPage(position) reads it on each call.
        tabFragments = new ArrayList<>();
        // The order sets the pages: 0 is top news, 1 is the article list built with argument 2,
        // and 2 is the circle page.
        tabFragments.add(TopNewsFragment.newInstance());
        tabFragments.add(ArticleListFragment.newInstance(2));
        tabFragments.add(CircleFragment.newInstance());
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublishMenu();
                 }
        });
    }

    private void showPublishMenu() {
        // The popup is anchored to the tab row and given the full display width.
        PublishPopupMenu.show(getContext(), 0, rl_tab,
                getActivity().getWindowManager().getDefaultDisplay().getWidth(), new CircleDialogs.PopupActionListener() {

                    @Override
                    public void onShare(PopupWindow window) {
                        window.dismiss();
                        showPublishDialog();
                    }

                    @Override
                    public void onEdit(PopupWindow window) {
                        window.dismiss();
                        showPublishDialog();
                    }

                    @Override
                    public void onDelete(PopupWindow window) {
                        window.dismiss();
                    }
                });
    }

    private void showPublishDialog() {
        if (publishDialogHelper == null) {
            publishDialogHelper = new CommentInputDialog();
        }
        publishDialogHelper.show(getContext(), 2, new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSubmit(Dialog dialog, StarBar mStarBar, EditText mCommentEdit, EditText mTitleEdit) {
                // Stored so publishArticle's callbacks can clear the image and close this dialog
                // once the request ends.
                publishDialog = dialog;
                // The title comes from the title field, and the body comes from the helper's input
                // text.
                publishArticle(mTitleEdit.getText().toString(), publishDialogHelper.getInputText());
            }

            @Override
            public void onPickImage() {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 2 is answered by case 2 in onActivityResult.
                startActivityForResult(intent, 2);
            }

            @Override
            public void onCancel() {
                publishDialogHelper.clearImage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 turns a gallery content URI into a file path through ImagePathResolver. Code 3
        // takes the URI's own path as it is.
        switch (requestCode) {
            case 2:
                if (Activity.RESULT_OK == resultCode) {
                    Uri dataUri = data.getData();
                    if (dataUri != null) {

                        String path = ImagePathResolver.getPath(context, dataUri);

                        // Guarded because the helper exists only after the publish dialog has been
                        // opened once.
                        if (publishDialogHelper != null) {
                            publishDialogHelper.setImagePath(path);
                        }
                    }
                }
                break;
            case 3:
                if (Activity.RESULT_OK == resultCode) {
                    Uri dataUri = data.getData();
                    if (dataUri != null) {
                        String path = dataUri.getPath();

                        publishDialogHelper.setImagePath(path);
                    }
                }
                break;
        }
    }

    /**
     * Posts a signed article request with a progress indicator. On success it shows a fixed
     * confirmation toast; on failure it shows the server message. Either way it clears the picked
     * image and closes the dialog if one was stored.
     */
    public void publishArticle(String title, String content) {
        ArticlePublishRequestBean requestBean = new ArticlePublishRequestBean();
        requestBean.setTitle(title);
        requestBean.setContent(content);
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(requestBean));
        ApiCallback<String> callback = new ApiCallback<String>(getActivity(), request.getToken()) {

            @Override
            public void onSuccess(String s) {
                onPublished(s);
            }
            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The server's message is shown here, and setShowErrorToast(false) keeps it from
                // appearing twice.
                com.welvivex.toast.ToastUtils.show(TabFindFragment.this.getActivity(), strMsg);

                if (publishDialog != null) {
                    publishDialogHelper.clearImage();
                    publishDialog.dismiss();
                }

            }

            public void onPublished(String r) {
                com.welvivex.toast.ToastUtils.show(TabFindFragment.this.getActivity(), "发布成功，请等待审核！");
                if (publishDialog != null) {
                    publishDialogHelper.clearImage();
                    publishDialog.dismiss();
                }
            }
        };
        callback.setCancelable(true);
        callback.setShowErrorToast(false);
        callback.setShowProgress(true);

        com.kymjs.rxvolley.RxVolley.post(ApiUrls.getPublishArticleUrl(), request.getParams(), callback);
    }



    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Titles come from R.array.find_tab. Their count must not exceed tabFragments, because
         * getFragmentForPage(position) indexes that list by the same position.
         */
        private String[] titles = getContext().getResources().getStringArray(R.array.find_tab);
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The page count follows the title array, not the size of tabFragments.
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Reuses the tab view when one is passed back. tab_view is expected to inflate to
                // a TextView, because of the cast below.
                convertView = getLayoutInflater().inflate(R.layout.tab_view, container, false);
            }
            TextView textView = (TextView) convertView;
            // 15dp of horizontal padding, converted to pixels for the current density on each
            // call.
            int padding = DensityUtils.dpToPx(TabFindFragment.this.getApplicationContext(), 15);
            textView.setPadding(padding, 0, padding, 0);
            textView.setText(titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return -1;
        }
    }

    /**
     * Must be implemented by the activity that hosts this fragment.
     */
    public interface OnItemInteractionListener {
        /**
         * Receives an article item chosen in this fragment.
         */
        void onItemInteraction(ArticleItem item);
    }
}
