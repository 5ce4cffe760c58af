/*
 * Feeds a RecyclerView with a list of posts followed by one extra row used as a footer.
 * getItemViewType maps each post's template id to a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills that holder from the post at the same
 * position. The posts list is shared state: setPosts, replacePost, removePost and
 * removePostAndRefresh change it in place and then notify. Follow, more and body taps are passed
 * to an OnPostActionListener, while avatar taps open KOLActivitiy directly. footerState, set
 * through setFooterState, decides the footer's text and visibility.
 */
package com.lanvinix.wallet.circle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvivex.utils.DensityUtils;
import com.welvivex.views.list.adapter.DataAdapter;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.user.KOLActivitiy;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.domain.CircleTieZiListResponse;
import com.lanvinix.wallet.ui.PlaceholderAdapter;
import com.lanvinix.wallet.util.UserPrefs;
import com.lanvinix.wallet.viewholder.FootViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表适配器
 * 目前使用的类型如下：
 * 1、文字档
 * 3、图片和视频
 *
 * @see CenterPicViewHolder
 * @see ThreePicsViewHolder
 */

public class CircleTieZiAdapter extends PlaceholderAdapter implements DataAdapter {
    /**
     * 文字类型
     */
    public static final int TYPE_TEXT_NEWS = 1;
    /**
     * 3图新闻类型
     */
    public static final int TYPE_THREE_PICS = 2;
    /**
     * 图片和视频类型
     */
    public static final int TYPE_PIC_VIDEO = 3;
    /**
     * 居中大图类型
     */
    public static final int TYPE_CENTER_PIC = 4;
    /**
     * 缺省类型 5
     */
    public static final int TYPE_EXTRA_5 = 5;
    /**
     * 缺省类型 6
     */
    public static final int TYPE_EXTRA_6 = 6;
    /**
     * 图片和视频类型, 显示播放图标和时长
     */
    public static final int TYPE_PIC_VIDEO_LARGE = 7;

    /**
     * Receives the follow, more and body-tap events of every row. It may be null: the follow and
     * more handlers check for null before calling it.
     */
    private OnPostActionListener listener;

    /**
     * 帖子列表的点击操作监听接口
     */
    public interface OnPostActionListener {
        /**
         * status is the checkbox state after the tap, because CompoundButton toggles itself before
         * its click listener runs. kolId is the post author's id, and position is the row index
         * captured at bind time.
         */
        void onFollowToggled(boolean status, CheckBox checkBox, int kolId, int position);

        /**
         * Receives the tapped menu image, the bind-time position, the post's is_edit and is_delete
         * flags, and the post itself.
         */
        void onMoreClicked(ImageView more, int position, int edit, int delete, CircleTieZiListResponse response);

        /**
         * Fired when the body of a post row is tapped, with the bind-time position and the post.
         */
        void onPostChanged(int position, CircleTieZiListResponse response);
    }

    /**
     * Returns the same list object the adapter renders. Changes the caller makes to it only appear
     * after a notify call.
     */
    @Override
    public Object getData() {
        return getPosts();
    }

    /**
     * Unchecked cast: items must be a List of CircleTieZiListResponse, or a ClassCastException is
     * thrown. refresh has the same meaning as in setPosts.
     */
    @Override
    public void notifyDataChanged(Object items, boolean refresh) {
        setPosts((List<CircleTieZiListResponse>) items, refresh);
    }


    /**
     * The empty list here is replaced in the constructor by the caller's list. After that,
     * setPosts and the replace and remove methods change that list in place. If the caller passes
     * null, getItemCount reports only the footer.
     */
    private List<CircleTieZiListResponse> posts = new ArrayList<>();
    /**
     * Used for avatar loading and as the context that starts KOLActivitiy.
     */
    private Context context;

    /**
     * Stores the caller's list reference without copying it, so the caller and this adapter see
     * the same list.
     */
    public CircleTieZiAdapter(Context context, List<CircleTieZiListResponse> posts, OnPostActionListener listener) {
        this.context = context;
        this.posts = posts;
        this.listener = listener;
    }


    /**
     * 根据每个item需要返回正确的视图
     * 它根据不同类型的不同来来确定渲染什么样的UI布局文件
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 20 is the footer view type. getItemViewType returns it for the last position and for any
        // template id it does not match.
        if (viewType == 20) {
            // 列表底部的加载更多Footer
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_footer, parent, false);
            // The footer view starts without content; onBindViewHolder sets its text and
            // visibility from footerState.
            return new FootViewHolder(view);
        } else if (viewType == TYPE_TEXT_NEWS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weibo_text_news, parent, false);
            return new TextNewsViewHolder(view);
        } else if (viewType == TYPE_CENTER_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weibo_center_pic, parent, false);
            return new CenterPicViewHolder(view);
        } else if (viewType == TYPE_PIC_VIDEO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weibo_pic_video, parent, false);
            return new PicVideoViewHolder(view);
        } else if (viewType == TYPE_PIC_VIDEO_LARGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weibo_pic_video, parent, false);
            return new PicVideoViewHolder(view);
        } else if (viewType == TYPE_THREE_PICS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weibo_three_pics, parent, false);
            return new ThreePicsViewHolder(view);
        }
        // Every value getItemViewType can return is matched above, so this line is reached only
        // for view types that come from somewhere else.
        return null;
    }


    /**
     * 修改当前列表中的内容
     */
    public void replacePost(int position, CircleTieZiListResponse circleTieZiListResponse, CircleTieZiAdapter adapter) {
        // Returns early for a null adapter, an empty list or a position at or past the end.
        // Removing and re-adding at the same index keeps the list's size and order, so
        // notifyItemChanged rebinds just that row. The notification goes to the adapter passed in,
        // while the list that changes is this adapter's own.
        if (adapter == null || posts == null || posts.size() == 0 || position >= posts.size()) return;
        posts.remove(position);
        posts.add(position, circleTieZiListResponse);
        adapter.notifyItemChanged(position);
    }

    /**
     * 移除当前数据数组中的一个元素
     */
    public void removePost(int position, CircleTieZiAdapter adapter) {
        // Removal shifts later posts up by one. Only the removed row is notified, so rows below it
        // keep click listeners that hold their old position until they are bound again.
        if (adapter == null || posts == null || posts.size() == 0 || position >= posts.size()) return;
        posts.remove(position);
        adapter.notifyItemRemoved(position);
    }


    /**
     * 移除一个元素并刷新数据
     */
    public void removePostAndRefresh(int position, CircleTieZiAdapter adapter) {
        // Unlike removePost, there is no upper-bound check here, so position must be below
        // posts.size() or remove throws IndexOutOfBoundsException. The following
        // notifyDataSetChanged rebinds every row, so each click listener picks up its current
        // position.
        if (adapter == null || posts == null || posts.size() == 0) return;
        posts.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * 处理 ViewHolder 中发生的事情
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The footer is bound from footerState rather than from posts, because its position is one
        // past the end of the list.
        if (viewHolder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) viewHolder;
            // footerState, set through setFooterState, picks the footer state. 0 means "pull up to
            // load more", hidden. 1 means "loading more data", visible. 2 means "no more data",
            // hidden. Any other value leaves the footer as it was last bound.
            switch (footerState) {
                case 0:
                    footHolder.footText.setText("上拉加载更多");
                    footHolder.rootView.setVisibility(View.GONE);
                    break;
                case 1:
                    footHolder.footText.setText("正在加载更多数据...");
                    footHolder.rootView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    footHolder.footText.setText("暂无更多数据");
                    footHolder.rootView.setVisibility(View.GONE);
                    break;
            }
        } else if (viewHolder instanceof TextNewsViewHolder) {
            // Post branches read posts.get(position). Only the footer position lies past the list,
            // and it always gets a FootViewHolder.
            final CircleTieZiListResponse response = posts.get(position);
            TextNewsViewHolder holder = (TextNewsViewHolder) viewHolder;

            holder.titleView.setText(response.getTitle());
            // The placeholder shows default_avatar until the author's cover picture arrives.
            GlideHelper.withContext(this.context).load(response.getKol().getCover_pic()).placeholder(R.mipmap.default_avatar).into(holder.avatarView);
            holder.nameView.setText(response.getKol().getNickname());
            holder.timeView.setText(response.getDate());
            holder.commentCountView.setText(response.getComment());

            // 关注控制
            if (response.getKol().getIsfollow() == 0) {
                // Any nonzero isfollow counts as followed. The checked state is set on every bind
                // because recycled holders keep the previous post's state.
                holder.followBox.setChecked(false);
            } else {
                holder.followBox.setChecked(true);
            }

            // 帖子id与当前用户id相同时显示操作按钮
            if (UserPrefs.getUserId() != null && response.getPost_id() == Integer.valueOf(UserPrefs.getUserId())) {
                // The is_edit/is_delete check further down in this same bind overwrites this
                // visibility, so that later check decides what is shown.
                holder.clickArea.setVisibility(View.VISIBLE);
            } else {
                holder.clickArea.setVisibility(View.GONE);
            }

            // 自己的文章不提供对自己的关注
            if (UserPrefs.getUserId() != null) {
                // Integer.valueOf parses the stored user id string, so a non-numeric id throws
                // NumberFormatException during binding. When the author is the current user, the
                // follow box is hidden.
                if (response.getKol().getId() == Integer.valueOf(UserPrefs.getUserId())) {
                    holder.followBox.setVisibility(View.GONE);
                } else {
                    holder.followBox.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有登录
                holder.followBox.setVisibility(View.GONE);
            }

            // 跳转到kol页面
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // response is the post captured at bind time, so the tap opens the page of
                    // that post's author by kol id.
                    KOLActivitiy.start(context, response.getKol().getId());
                }
            });

            // 关注的点击事件
            holder.followBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position is the index captured by this anonymous listener when the row
                        // was bound. It is not recomputed at click time.
                        listener.onFollowToggled(((TextNewsViewHolder) viewHolder).followBox.isChecked(), ((TextNewsViewHolder) viewHolder).followBox, response.getKol().getId(), position);
                    }
                }
            });

            // 操作
            if (response.getIs_edit() == 0 && response.getIs_delete() == 0) {
                // The menu image is hidden only when both flags are 0. If either flag is nonzero,
                // it is shown.
                holder.clickArea.setVisibility(View.GONE);
            } else {
                holder.clickArea.setVisibility(View.VISIBLE);
            }

            // 更多的点击事件
            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClicked(((TextNewsViewHolder) viewHolder).clickArea, position, response.getIs_edit(), response.getIs_delete(), response);
                    }
                }
            });

            // 帖子的点击事件
            holder.weiboLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the post body reports the bound post together with its bind-time
                    // position.
                    listener.onPostChanged(position, response);
                }
            });
        } else if (viewHolder instanceof CenterPicViewHolder) {
            final CenterPicViewHolder holder = (CenterPicViewHolder) viewHolder;
            final CircleTieZiListResponse response = posts.get(position);
            // Template ids 4 and 6 both reach this holder. For 6, the play icon, the bottom-right
            // layout and its text are shown, and the text's compound drawables are cleared so no
            // icon sits beside it.
            if (response.getTemplate_id() == 6) {
                TextView tv = ((CenterPicViewHolder) viewHolder).bottomRightView;
                ((CenterPicViewHolder) viewHolder).playIcon.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                ((CenterPicViewHolder) viewHolder).bottomRightLayout.setVisibility(View.VISIBLE);
                tv.setCompoundDrawables(null, null, null, null);

                if (response.getPics() != null && response.getPics().size() > 0) {
                    // The centre picture loads the first picture's URL unchanged, without the
                    // resize suffix that the picture/video and three-picture rows append.
                    Glide.with(holder.picView.getContext())
                            .load(response.getPics().get(0).getUrl())
                            .into(holder.picView);
                } else {
                    clearPicture(holder.picView);
                }
            } else {
                (((CenterPicViewHolder) viewHolder).bottomRightLayout).setVisibility(View.GONE);
                ((CenterPicViewHolder) viewHolder).playIcon.setVisibility(View.GONE);
                ((CenterPicViewHolder) viewHolder).bottomRightView.setCompoundDrawables(null, null, null, null);
                ((CenterPicViewHolder) viewHolder).bottomRightView.setVisibility(View.GONE);
                if (response.getPics() != null && response.getPics().size() > 0) {
                    Glide.with(holder.picView.getContext())
                            .load(response.getPics().get(0).getUrl())
                            .into(holder.picView);
                } else {
                    clearPicture(holder.picView);
                }
            }
            holder.titleView.setText(response.getTitle());
            // Same avatar loading as the text row, with default_avatar as the placeholder.
            GlideHelper.withContext(this.context).load(response.getKol().getCover_pic()).placeholder(R.mipmap.default_avatar).into(holder.avatarView);
            holder.nameView.setText(response.getKol().getNickname());
            holder.timeView.setText(response.getDate());
            holder.commentCountView.setText(response.getComment());

            // 关注控制
            if (response.getKol().getIsfollow() == 0) {
                holder.followBox.setChecked(false);
            } else {
                holder.followBox.setChecked(true);
            }

            // 自己的文章不提供对自己的关注
            if (UserPrefs.getUserId() != null) {
                if (response.getKol().getId() == Integer.valueOf(UserPrefs.getUserId())) {
                    holder.followBox.setVisibility(View.GONE);
                } else {
                    holder.followBox.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有登录
                holder.followBox.setVisibility(View.GONE);
            }

            // Same author-page, follow, menu and body handlers as the text row, wired to this
            // holder's views.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KOLActivitiy.start(context, response.getKol().getId());
                }
            });

            holder.followBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFollowToggled(((CenterPicViewHolder) viewHolder).followBox.isChecked(), ((CenterPicViewHolder) viewHolder).followBox, response.getKol().getId(), position);
                    }
                }
            });


            if (response.getIs_edit() == 0 && response.getIs_delete() == 0) {
                holder.clickArea.setVisibility(View.GONE);
            } else {
                holder.clickArea.setVisibility(View.VISIBLE);
            }

            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClicked(((CenterPicViewHolder) viewHolder).clickArea, position, response.getIs_edit(), response.getIs_delete(), response);
                    }
                }
            });
            holder.weiboLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPostChanged(position, response);
                }
            });
        } else if (viewHolder instanceof PicVideoViewHolder) {
            final CircleTieZiListResponse response = posts.get(position);
            PicVideoViewHolder holder = (PicVideoViewHolder) viewHolder;

            // The picture box is sized from the screen width: the width minus 10dp on each side,
            // divided by 3 for the box width and by 4 for its height. For a 1080px screen where
            // dip2px(10) gives 30, that is (1080-60)/3 = 340 wide and 1020/4 = 255 high.
            int weiboLayoutWidth = DensityUtils.getScreenWidth(holder.weiboLayout.getContext());
            int imageWidth = (weiboLayoutWidth - DensityUtils.dip2px(holder.weiboLayout.getContext(), 10.0F) * 2) / 3;
            int imageHeight = (weiboLayoutWidth - DensityUtils.dip2px(holder.weiboLayout.getContext(), 10.0F) * 2) / 4;

            RelativeLayout linearLayout3 = holder.rightLayout;
            // The cast requires rl_right's parent in item_weibo_pic_video to be a LinearLayout;
            // any other parent throws ClassCastException here.
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) linearLayout3.getLayoutParams();
            layoutParams3.height = imageHeight;
            layoutParams3.width = imageWidth;
            linearLayout3.setLayoutParams(layoutParams3);

            // Template 7 shows the play icon and the duration views, and template 3 hides them.
            // Both request the first picture at 640 by 420 through the resize suffix.
            if (response.getTemplate_id() == 7) {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.durationView.setVisibility(View.VISIBLE);
                holder.durationLayout.setVisibility(View.VISIBLE);
                if (response.getPics() != null && response.getPics().size() > 0) {
                    int mWidth = 640;
                    int mHeight = 420;
                    // AppConfig.imageResizeFormat is filled with 640 and 420 and appended to the
                    // picture URL.
                    String resizeIntent = String.format(AppConfig.imageResizeFormat, mWidth, mHeight);
                    Glide.with(holder.picView.getContext())
                            .load(response.getPics().get(0).getUrl() + resizeIntent)
                            .into(holder.picView);
                } else {
                    // With no pictures, the box keeps its computed size but is emptied, so a
                    // recycled row does not show another post's image.
                    clearPicture(holder.picView);
                }
            } else {
                holder.playIcon.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);
                holder.durationLayout.setVisibility(View.GONE);

                if (response.getPics() != null && response.getPics().size() > 0) {
                    int mWidth = 640;
                    int mHeight = 420;
                    String resizeIntent = String.format(AppConfig.imageResizeFormat, mWidth, mHeight);
                    Glide.with(holder.picView.getContext())
                            .load(response.getPics().get(0).getUrl() + resizeIntent)
                            .into(holder.picView);
                } else {
                    clearPicture(holder.picView);
                }
            }

            holder.titleView.setText(response.getTitle());
            // Loaded without a placeholder. The default_avatar background, set in the holder
            // constructor, shows until the image arrives.
            Glide.with(context).load(response.getKol().getCover_pic()).into(holder.avatarView);
            holder.nameView.setText(response.getKol().getNickname());
            holder.timeView.setText(response.getDate());
            holder.commentCountView.setText(response.getComment());

            // 关注控制
            if (response.getKol().getIsfollow() == 0) {
                holder.followBox.setChecked(false);
            } else {
                holder.followBox.setChecked(true);
            }

            // 自己的文章不提供对自己的关注
            if (UserPrefs.getUserId() != null) {
                if (response.getKol().getId() == Integer.valueOf(UserPrefs.getUserId())) {
                    holder.followBox.setVisibility(View.GONE);
                } else {
                    holder.followBox.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有登录
                holder.followBox.setVisibility(View.GONE);
            }

            // Same author-page, follow, menu and body handlers as the other rows, using this
            // holder's views.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KOLActivitiy.start(context, response.getKol().getId());
                }
            });

            holder.followBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFollowToggled(((PicVideoViewHolder) viewHolder).followBox.isChecked(), ((PicVideoViewHolder) viewHolder).followBox, response.getKol().getId(), position);
                    }
                }
            });

            if (response.getIs_edit() == 0 && response.getIs_delete() == 0) {
                holder.clickArea.setVisibility(View.GONE);
            } else {
                holder.clickArea.setVisibility(View.VISIBLE);
            }

            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClicked(((PicVideoViewHolder) viewHolder).clickArea, position, response.getIs_edit(), response.getIs_delete(), response);
                    }

                }
            });

            holder.weiboLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPostChanged(position, response);
                }
            });
        } else if (viewHolder instanceof ThreePicsViewHolder) {
            final CircleTieZiListResponse response = posts.get(position);
            ThreePicsViewHolder holder = (ThreePicsViewHolder) viewHolder;

            // Uses the same sizing as the picture/video row, so each image is a third of the width
            // minus the 10dp side margins.
            int weiboLayoutWidth = DensityUtils.getScreenWidth(holder.weiboLayout.getContext());
            int imageWidth = (weiboLayoutWidth - DensityUtils.dip2px(holder.weiboLayout.getContext(), 10.0F) * 2) / 3;
            int imageHeight = (weiboLayoutWidth - DensityUtils.dip2px(holder.weiboLayout.getContext(), 10.0F) * 2) / 4;
            // pic1's LayoutParams object is changed in place and later handed to pic3 as well.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.pic1View.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
            holder.pic1View.setVisibility(View.VISIBLE);
            holder.pic1View.setLayoutParams(layoutParams);
            int mWidth = 640;
            int mHeight = 420;
            // The suffix is built once and appended to every picture URL in this row.
            String resizeIntent = String.format(AppConfig.imageResizeFormat, mWidth, mHeight);
            // The first slot stays visible even with no pictures, in which case it is emptied. The
            // second and third slots are removed from the layout instead.
            if (response.getPics() != null && response.getPics().size() > 0) {
                Glide.with(holder.pic1View.getContext())
                        .load(response.getPics().get(0).getUrl() + resizeIntent)
                        .into(holder.pic1View);
            } else {
                clearPicture(holder.pic1View);
            }

            // A second picture is shown only when there are at least two. It gets 5dp margins on
            // both sides, which separate it from the first and third images.
            if (response.getPics() != null && response.getPics().size() > 1) {
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.pic2View.getLayoutParams();
                layoutParams1.height = imageHeight;
                layoutParams1.width = imageWidth;
                layoutParams1.leftMargin = DensityUtils.dip2px(holder.weiboLayout.getContext(), 5.0F);
                layoutParams1.rightMargin = DensityUtils.dip2px(holder.weiboLayout.getContext(), 5.0F);
                holder.pic2View.setLayoutParams(layoutParams1);
                holder.pic2View.setVisibility(View.VISIBLE);
                Glide.with(holder.pic2View.getContext())
                        .load(response.getPics().get(1).getUrl() + resizeIntent)
                        .into(holder.pic2View);
            } else {
                holder.pic2View.setVisibility(View.GONE);
            }
            if (response.getPics() != null && response.getPics().size() > 2) {

                // pic3 receives the same params object as pic1, so the two share one size and
                // neither has side margins.
                holder.pic3View.setLayoutParams(layoutParams);
                holder.pic3View.setVisibility(View.VISIBLE);
                Glide.with(holder.pic3View.getContext())
                        .load(response.getPics().get(2).getUrl() + resizeIntent)
                        .into(holder.pic3View);
            } else {
                holder.pic3View.setVisibility(View.GONE);
            }

            holder.titleView.setText(response.getTitle());
            // Loaded without a placeholder. The holder's default_avatar background shows until the
            // image loads.
            Glide.with(context).load(response.getKol().getCover_pic()).into(holder.avatarView);
            holder.nameView.setText(response.getKol().getNickname());
            holder.timeView.setText(response.getDate());
            holder.commentCountView.setText(response.getComment());

            // 关注控制
            if (response.getKol().getIsfollow() == 0) {
                holder.followBox.setChecked(false);
            } else {
                holder.followBox.setChecked(true);
            }

            // 自己的文章不提供对自己的关注
            if (UserPrefs.getUserId() != null) {
                if (response.getKol().getId() == Integer.valueOf(UserPrefs.getUserId())) {
                    holder.followBox.setVisibility(View.GONE);
                } else {
                    holder.followBox.setVisibility(View.VISIBLE);
                }
            } else {
                // 没有登录
                holder.followBox.setVisibility(View.GONE);
            }

            // Same author-page, follow, menu and body handlers as the other rows, using this
            // holder's views.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KOLActivitiy.start(context, response.getKol().getId());
                }
            });

            holder.followBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFollowToggled(((ThreePicsViewHolder) viewHolder).followBox.isChecked(), ((ThreePicsViewHolder) viewHolder).followBox, response.getKol().getId(), position);
                    }
                }
            });

            if (response.getIs_edit() == 0 && response.getIs_delete() == 0) {
                holder.clickArea.setVisibility(View.GONE);
            } else {
                holder.clickArea.setVisibility(View.VISIBLE);
            }

            holder.clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClicked(((ThreePicsViewHolder) viewHolder).clickArea, position, response.getIs_edit(), response.getIs_delete(), response);
                    }
                }
            });

            holder.weiboLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPostChanged(position, response);
                }
            });
        }
    }

    /**
     * 设置当前数据,为true时先清空原有数据
     *
     * @param posts
     * @param refresh
     */
    public void setPosts(List<CircleTieZiListResponse> posts, boolean refresh) {
        // When refresh is true the current list is cleared before adding, so true replaces the data
        // and false adds to the end. Either way every row is rebound afterwards.
        if (refresh) {
            // The list is cleared before addAll. If the argument is the adapter's own list (for
            // example, from getPosts), clearing empties it and nothing is added back.
            this.posts.clear();
        }
        this.posts.addAll(posts);
        // Rebinds every row, including the footer, so click listeners receive fresh positions.
        this.notifyDataSetChanged();
    }


    /**
     * 重新设置Footer
     */
    /** For a post without pictures: cancels the recycled row's load and empties its picture. */
    private static void clearPicture(ImageView picture) {
        Glide.with(picture.getContext()).clear(picture);
        picture.setImageDrawable(null);
    }

    /**
     * notifyDataSetChanged rebinds all visible rows, not just the footer, each time the state
     * changes.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    /**
     * 获取文章列表
     *
     * @return posts文章列表
     */
    public List<CircleTieZiListResponse> getPosts() {
        // Returns the live list rather than a copy, so changes made through it need a notify call
        // to appear.
        return posts;
    }

    /**
     * 判断适配器中的数据是否为空
     *
     * @return Returns whether the data set is empty
     */
    @Override
    public boolean isEmpty() {
        // Counts posts only, so it is true while getItemCount still reports 1 for the footer.
        return posts.isEmpty();
    }

    /**
     * 返回当前适配器中有多少条数据
     *
     * @return 数据条数加上Footer
     */
    @Override
    public int getItemCount() {
        // A null list still yields one row: the footer.
        if (posts == null) {
            return 1;
        }
        return posts.size() + 1;
    }

    /**
     * 针对不同类型的视图返回每一种类型的视图
     */
    @Override
    public int getItemViewType(int position) {

        // The last position is always the footer, because getItemCount adds one row past the
        // posts. For example, 3 posts give a count of 4, and position 3 maps to 20 here.
        if (position + 1 == getItemCount()) {
            return 20;
        }
        else if (posts.get(position).getTemplate_id() == TYPE_TEXT_NEWS) {
            return TYPE_TEXT_NEWS;
        }
        else if (posts.get(position).getTemplate_id() == TYPE_CENTER_PIC || posts.get(position).getTemplate_id() == TYPE_EXTRA_6) {
            return TYPE_CENTER_PIC;
        }
        else if (posts.get(position).getTemplate_id() == TYPE_PIC_VIDEO_LARGE) {
            return TYPE_PIC_VIDEO_LARGE;
        } else if (posts.get(position).getTemplate_id() == TYPE_THREE_PICS) {
            // Each post's template id is read separately in every branch; a post matches at most
            // one branch.
            return TYPE_THREE_PICS;
        } else if (posts.get(position).getTemplate_id() == TYPE_PIC_VIDEO) {
            return TYPE_PIC_VIDEO;
        }


        // Any template id not listed above (5) also yields 20. Videos (6) take the centre picture row,
        // which shows their play icon.
        return 20;
    }


    /**
     * 加载文字类型的ViewHolder
     */
    public class TextNewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * The outer adapter reads these private fields directly in onBindViewHolder, which Java
         * allows for inner classes.
         */
        private LinearLayout weiboLayout;
        private ImageView clickArea;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private CheckBox followBox;
        private TextView titleView;
        private TextView commentCountView;


        /**
         * Views are looked up once per inflated row and reused on each rebind. The default_avatar
         * background and the visible divider set here persist through recycling, because binding
         * never changes them.
         */
        public TextNewsViewHolder(View itemView) {
            super(itemView);
            weiboLayout = itemView.findViewById(R.id.ll_weibo);
            clickArea = itemView.findViewById(R.id.imageView_click);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            followBox = itemView.findViewById(R.id.cb_follow);
            commentCountView = itemView.findViewById(R.id.tv_comment_num);
            avatarView.setBackgroundResource(R.mipmap.default_avatar);
            itemView.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);

        }
    }

    /**
     * 居中大图类型的ViewHolder
     */
    public class CenterPicViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public fields for the picture and video decorations; onBindViewHolder toggles playIcon
         * and bottomRightView according to the template id.
         */
        public ImageView playIcon;
        public ImageView picView;
        public TextView bottomRightView;
        private LinearLayout weiboLayout;
        private ImageView clickArea;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView titleView;
        private CheckBox followBox;
        private TextView commentCountView;
        private LinearLayout bottomRightLayout;

        /**
         * Looks up every view once. bottomRightLayout wraps the bottom-right text and is shown
         * only for template 6.
         */
        public CenterPicViewHolder(View itemView) {
            super(itemView);
            bottomRightView = itemView.findViewById(R.id.tv_bottom_right);
            playIcon = itemView.findViewById(R.id.iv_play);
            picView = itemView.findViewById(R.id.iv_img);
            weiboLayout = itemView.findViewById(R.id.ll_weibo);
            clickArea = itemView.findViewById(R.id.imageView_click);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            followBox = itemView.findViewById(R.id.cb_follow);
            commentCountView = itemView.findViewById(R.id.tv_comment_num);
            bottomRightLayout = itemView.findViewById(R.id.ll_bottom_right);
            avatarView.setBackgroundResource(R.mipmap.default_avatar);
            itemView.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载图片和视频类型的ViewHolder
     */
    public class PicVideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by template ids 3 and 7. durationView and durationLayout are shown only for 7.
         */
        private LinearLayout weiboLayout;
        public ImageView playIcon;
        public ImageView picView;
        private ImageView clickArea;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView titleView;
        private CheckBox followBox;
        private TextView commentCountView;
        private TextView durationView;
        private LinearLayout durationLayout;

        /**
         * The picture box whose width and height onBindViewHolder sets from the screen width on
         * every bind.
         */
        private RelativeLayout rightLayout;

        /**
         * Looks up every view once per inflated row. The default avatar background and the divider
         * visibility are set here rather than in binding.
         */
        public PicVideoViewHolder(View itemView) {
            super(itemView);
            weiboLayout = itemView.findViewById(R.id.ll_weibo);
            playIcon = itemView.findViewById(R.id.iv_play);
            picView = itemView.findViewById(R.id.iv_img);
            clickArea = itemView.findViewById(R.id.imageView_click);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            followBox = itemView.findViewById(R.id.cb_follow);
            commentCountView = itemView.findViewById(R.id.tv_comment_num);
            durationView = itemView.findViewById(R.id.tv_duration);
            durationLayout = itemView.findViewById(R.id.ll_duration);

            rightLayout = itemView.findViewById(R.id.rl_right);
            avatarView.setBackgroundResource(R.mipmap.default_avatar);
            itemView.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
        }
    }

    /***
     * ThreePicsViewHolder introduction:
     * 3图新闻内容类型
     *
     */
    public class ThreePicsViewHolder extends RecyclerView.ViewHolder {
        /**
         * The three picture slots. onBindViewHolder sizes pic1 on every bind and shows pic2 and
         * pic3 only when the post has enough pictures.
         */
        public ImageView pic1View;
        public ImageView pic2View;
        public ImageView pic3View;
        public LinearLayout weiboLayout;
        private ImageView clickArea;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView titleView;
        private CheckBox followBox;
        private TextView commentCountView;

        /**
         * Looks up every view once per inflated row. As in the other holders, the avatar
         * background and the divider visibility are fixed here.
         */
        public ThreePicsViewHolder(View itemView) {
            super(itemView);
            pic1View = itemView.findViewById(R.id.iv_img1);
            pic2View = itemView.findViewById(R.id.iv_img2);
            pic3View = itemView.findViewById(R.id.iv_img3);
            weiboLayout = itemView.findViewById(R.id.ll_weibo);
            clickArea = itemView.findViewById(R.id.imageView_click);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            followBox = itemView.findViewById(R.id.cb_follow);
            commentCountView = itemView.findViewById(R.id.tv_comment_num);
            avatarView.setBackgroundResource(R.mipmap.default_avatar);
            itemView.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
        }
    }
}
