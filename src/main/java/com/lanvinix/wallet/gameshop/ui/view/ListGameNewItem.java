/*
 * A list row that inflates the game_item_new layout into itself and binds its views, then fills
 * them from either a published IssueGame or a GameBean. Both setters store the bean in one shared
 * field, which getGameBean returns to GameBeanHolder callers and which addGameTags reads to build
 * discount, rebate, gift and guide chips. So a bean must be set before addGameTags runs. The
 * topVisible flag is kept apart from the bean so that each later fill reapplies the rank label's
 * visibility. getTypeNames is a static helper that turns a comma-separated id list into at most
 * three category names joined by "|".
 */
package com.lanvinix.wallet.gameshop.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welvivex.log.Logger;
import com.lanvinix.wallet.App;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.listener.ButtonClickListener;
import com.lanvinix.wallet.game.model.IssueGame;
import com.lanvinix.wallet.gameshop.bean.ClassifyListBean;
import com.lanvinix.wallet.gameshop.bean.GameBean;
import com.lanvinix.wallet.gameshop.bean.TasksManagerModel;
import com.lanvinix.wallet.gameshop.listener.GameBeanHolder;

import java.util.List;

public class ListGameNewItem extends LinearLayout implements GameBeanHolder{
    private static final String logTag = ListGameItem.class.getSimpleName();
    @BindView(R.id.iv_game_icon)
    ImageView ivGameIcon;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_desc)
    TextView tvGameDesc;
    @BindView(R.id.textView_game_Fraction)
    TextView textView_game_Fraction;
    @BindView(R.id.textView_PaiHang)
    TextView textView_PaiHang;
    @BindView(R.id.ll_game_tag)
    LinearLayout llGameTag;
    @BindView(R.id.btn_download)
    ProgessButtonView btnDownload;
    TasksManagerModel tasksModel;
    /**
     * Defaults to showing the rank; it is stored so that setGameBean can reapply it after each
     * fill.
     */
    boolean topVisible=true;

    public ListGameNewItem(Context context) {
        super(context);
        initView();
    }

    public ListGameNewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListGameNewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.game_item_new, this, true);
        // Binding must follow the inflate, because the bound views only exist once the layout is
        // attached to this row.
        ButterKnife.bind(this);

    }
    public void setTopVisiable(boolean visible){
        this.topVisible=visible;
        // Applies the choice at once to the current content, as well as recording it for later
        // fills.
        textView_PaiHang.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    //设置发布的游戏
    public void setGameBean(final IssueGame gameBean){
        // The IssueGame goes into the GameBean field, so getGameBean and addGameTags see it.
        // Because the field and the argument are the same object, the setters below change the
        // caller's object.
        this.gameBean=gameBean;
        if(gameBean==null){
            return;
        }
        // Copies the publish-side name, publicity and Android link into the GameBean-side fields.
        // Code that reads those fields, such as the download button, then gets the same values.
        this.gameBean.setGamename(gameBean.getName());
        this.gameBean.setOneword(gameBean.getPublicity());
        if(!TextUtils.isEmpty(gameBean.getAndroidurl())){
            this.gameBean.setUrl(gameBean.getAndroidurl());
        }
        btnDownload.setGameBean(gameBean);
        Glide.with(ivGameIcon.getContext()).load(gameBean.getIcon()).into(ivGameIcon);
        tvGameName.setText(gameBean.getName());
        tvGameDesc.setText(gameBean.getPublicity());
        // A star count of 0 shows the no_game_star text instead of a number. Any other value,
        // including a negative one, is printed as is.
        if(gameBean.getStar_cnt()!=0){
            textView_game_Fraction.setText(""+gameBean.getStar_cnt());
        }else{
            textView_game_Fraction.setText(getContext().getResources().getString(R.string.no_game_star));
        }
        textView_PaiHang.setText(""+gameBean.getRank());
        textView_PaiHang.setVisibility(topVisible?View.VISIBLE:View.GONE);
    }

    private GameBean gameBean;
    @Override
    public void setGameBean(final GameBean gameBean) {
        this.gameBean = gameBean;
        if(gameBean == null){
            return ;
        }
        btnDownload.setGameBean(gameBean);
        Glide.with(ivGameIcon.getContext()).load(gameBean.getIcon()).into(ivGameIcon);
        tvGameName.setText(gameBean.getGamename());
        tvGameDesc.setText(gameBean.getOneword());
        // Unlike the IssueGame setter, a negative count here also falls back to the no_game_star
        // text, e.g. -1 shows no score.
        if(gameBean.getStar_cnt()>0){
            textView_game_Fraction.setText(""+gameBean.getStar_cnt());
        }else{
            textView_game_Fraction.setText(getContext().getResources().getString(R.string.no_game_star));
        }
        textView_PaiHang.setText(""+gameBean.getRank());
        textView_PaiHang.setVisibility(topVisible?View.VISIBLE:View.GONE);

    }
    public void setOnButtonClick(ButtonClickListener listener){
        btnDownload.setOnButtonClick(listener);
    }


    /**
     * Removes all existing tags before adding new ones, so calling this again on a reused row does
     * not stack duplicates.
     */
    public void addGameTags() {
        llGameTag.setVisibility(VISIBLE);
        llGameTag.removeAllViews();
        //相对应的标签
        // distype = 1, 表示按折扣顕示，discount根据这个字段顕示折扣
        // distype = 2, 表示按比例返利，rebate就是返利的比例
        // 显示折扣或者返利
        if ("2".equals(gameBean.getDistype())) {
            int moneyRabate = 0;
            // 按比例反利显示
            try {
                // Turns the fractional rate into a whole percent by truncating, e.g. "0.15" gives
                // 15. A null or unparseable value is caught and leaves 0.
                moneyRabate = (int)(Float.parseFloat(gameBean.getRebate())*100);
            } catch (Exception ex){
                ex.printStackTrace();
            }
            // A zero result, whether from a parse failure or a rate under 0.01, adds no rebate
            // tag.
            if(moneyRabate != 0){
                TextView rebateTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag
                        , llGameTag, false);
                rebateTag.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                rebateTag.setText("返利"+moneyRabate+"%");
                llGameTag.addView(rebateTag);
            }
        }
        if("1".equals(gameBean.getDistype())){
            int moneyRabate = 0;
            // 按折扣显示
            try {
                // Same conversion for the discount field, e.g. "0.8" gives 80 and the tag 折扣80%.
                moneyRabate = (int)(Float.parseFloat(gameBean.getDiscount())*100);
            } catch (Exception ex){
                ex.printStackTrace();
            }
            if(moneyRabate != 0){
                TextView rebateTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag
                        , llGameTag, false);
                rebateTag.setBackgroundResource(R.drawable.shape_circle_rect_yellow);
                rebateTag.setText("折扣"+moneyRabate+"%");
                llGameTag.addView(rebateTag);
            }
        }

        // The gift tag is shown only when the count string is present and is not exactly "0".
        if(!"0".equals(gameBean.getGiftcnt()) && !TextUtils.isEmpty(gameBean.getGiftcnt())) {

            TextView goodyTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag
                    , llGameTag, false);
            goodyTag.setBackgroundResource(R.drawable.shape_circle_rect_green);
            goodyTag.setText("礼包");
            llGameTag.addView(goodyTag);
        }
        if(!"0".equals(gameBean.getNewscnt()) && !TextUtils.isEmpty(gameBean.getNewscnt())) {
            TextView goodyTag = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.add_list_game_tag
                    , llGameTag, false);
            goodyTag.setBackgroundResource(R.drawable.shape_circle_rect_green);
            goodyTag.setText("攻略");
            llGameTag.addView(goodyTag);
        }

    }

    /**
     * Alternates chip colours by position: even indexes get red, odd ones blue, e.g. 0 is red and
     * 1 is blue.
     */
    public int getTypeBackground(int index){
        if(index%2==0){
            return R.drawable.shape_game_type_circle_rect_red;
        }else{
            return R.drawable.shape_game_type_circle_rect_blue;
        }
    }

    public static String getTypeNames(String typeids){

        App app =App.getInstance();
        StringBuffer typeNames=new StringBuffer();

        // An empty or null id list maps straight to the 其它 category.
        if(TextUtils.isEmpty(typeids)){
            return "其它";
        }

        List<ClassifyListBean.ClassifyBean> classifyBeans=app.getClassifyList();
        if(classifyBeans!=null&&classifyBeans.size()>0){
            String[] typeids_arr=typeids.split(",");
            // Only the first three ids are read. An id that fails to parse, or that matches no
            // category, is skipped without ending the loop.
            for(int i=0;i<typeids_arr.length&&i<3;i++){
                try{
                    int typeid=Integer.parseInt(typeids_arr[i]);
                    for (int j = 0; j < classifyBeans.size(); j++) {
                        if (classifyBeans.get(j).getTypeid() == typeid) {
                            typeNames.append(classifyBeans.get(j).getTypename()+"|");
                            break;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Every name is followed by "|", so the trailing separator is stripped below, e.g.
            // "A|B|" becomes "A|B".
            typeids=typeNames.toString().trim();
        }else{//提供一些默认分类

            // Fallback table indexed directly by id, where index 0 is empty. One try wraps the
            // whole loop, so the first bad or out-of-range id ends it. For example, "2,9,4" yields
            // 格斗 only.
            String[] tmpTypeids=new String[]{"","角色", "格斗", "休闲", "竞速",
                    "策略", "射击", "其它" };
            String[] typeids_arr=typeids.split(",");
            try{
                for(int i=0;i<typeids_arr.length&&i<3;i++){
                    typeNames.append(tmpTypeids[Integer.parseInt(typeids_arr[i])]+"|");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            typeids=typeNames.toString().trim();

        }
        if(typeids.endsWith("|")){
            typeids=typeids.substring(0,typeids.length()-1);
        }
        // If no id produced a name, the result falls back to 其它.
        if(TextUtils.isEmpty(typeids)) {
            typeids="其它";
        }
        return typeids;
    }



    @Override
    public GameBean getGameBean() {
        // Returns a fresh empty GameBean instead of null, after logging, so holders never get
        // null.
        if(gameBean==null){
            Logger.error(logTag,new Object[]{"error gameBeam is null!"});
            return new GameBean();
        }
        return gameBean;
    }
}
