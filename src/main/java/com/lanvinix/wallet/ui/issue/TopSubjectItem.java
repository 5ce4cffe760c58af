/*
 * Shows one GameSubject as a card: a Glide-loaded image, an optional title overlay placed by the
 * subject's theme id, and a click that opens a screen chosen by its function id. Callers set the
 * card size with setSize, setWidth or setHeight before setIssue, which copies that size into the
 * card. setIssue then inflates a fresh title item, binds its three text blocks with
 * bindModuleText, and passes their layout params to applyMargins and the item to applyBackground.
 * Both helpers read the text-view fields that setIssue has just assigned.
 */
package com.lanvinix.wallet.ui.issue;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivex.utils.DensityUtils;
import com.lanvinix.wallet.GlideHelper;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.game.model.GameSubject;
import com.lanvinix.wallet.game.ui.GameSubjectActivity;
import com.lanvinix.wallet.game.ui.GameSubjectWebActivity;
import com.lanvinix.wallet.walfare.WalfareActivity;

/**
 * setIssue casts the card's layout params to LinearLayout.LayoutParams, so the card must sit in a
 * LinearLayout parent.
 */
public class TopSubjectItem extends LinearLayout implements IssueHolder {
    CardView cardView;
    ImageView imageView;
    /**
     * Last subject passed to setIssue; null until the first bind.
     */
    GameSubject issue;
    /**
     * Constructor context, used to start activities from the click handler.
     */
    private Context context;
    View rootView;
    RelativeLayout titleContainer;
    /**
     * Title overlay views, replaced on every setIssue with a non-zero theme id; applyMargins reads
     * them, so they must be assigned before it runs.
     */
    View titleItem;
    TextView titleText;
    TextView propertyText;
    TextView descriptionText;
    RelativeLayout contentLayout;
    TopSubjectGameItem gameItem;
    /**
     * Card size as a pixel value or a LayoutParams constant, copied into the card only inside
     * setIssue; both are 0 until a setter runs.
     */
    int width;
    int height;

    /**
     * Only this constructor inflates the layout and looks up cardView, imageView and
     * titleContainer, which setIssue uses directly.
     */
    public TopSubjectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // attachToRoot is true, so the inflated layout becomes a child of this view.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_top_subject, this, true);
        this.cardView = this.rootView.findViewById(R.id.cv);
        this.imageView = this.rootView.findViewById(R.id.iv_img1);
        this.titleContainer = this.rootView.findViewById(R.id.rl_title);
    }

    /**
     * Calls the superclass and stores the context only; no layout is inflated and no views are
     * looked up.
     */
    public TopSubjectItem(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void setIssue(final GameSubject subject) {
        this.issue = subject;
        // The size must be set before this call; changing it later has no effect until the next
        // setIssue, and with no setter called both dimensions are 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.cardView.getLayoutParams();
        params.height = this.height;
        params.width = this.width;
        this.cardView.setLayoutParams(params);
        // The same default image is shown while loading and when loading fails.
        GlideHelper.withContext(getContext()).load(subject.getPic()).placeholder(R.mipmap.default_image_3).error(R.mipmap.default_image_3).into(this.imageView);

        // The listener captures this subject, so each bind replaces the previous click target.
        rootView.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Function ids 1 and 3 open GameSubjectActivity, 2 opens WalfareActivity and 4
                // opens GameSubjectWebActivity; any other id makes the click do nothing.
                if (subject.getFunction_id() == 1 || subject.getFunction_id() == 3) {
                    GameSubjectActivity.start(context, subject);
                } else if (subject.getFunction_id() == 2) {
                    WalfareActivity.start(context);
                } else if (subject.getFunction_id() == 4) {
                    GameSubjectWebActivity.start(context, subject);


                }
            }
        });
        // Theme 0 shows the image alone. Negative ids match none of the theme branches below, so
        // their texts keep the XML placement, with no margins or background applied.
        if (subject.getTheme_id() == 0) {
            titleContainer.setVisibility(GONE);

        } else {
            titleContainer.setVisibility(VISIBLE);
            // Clearing first keeps repeated binds from stacking title items, and the fresh
            // inflation gives new layout params, so rules added for an earlier theme do not carry
            // over.
            titleContainer.removeAllViews();

            // Inflating with the container as parent but not attached gives the item
            // RelativeLayout params from its XML, so the null branches below are only a fallback.
            titleItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_top_subject_title, titleContainer, false);
            titleContainer.addView(titleItem);
            propertyText = titleItem.findViewById(R.id.tv_title_1);
            titleText = titleItem.findViewById(R.id.tv_title_2);
            descriptionText = titleItem.findViewById(R.id.tv_title_3);
            gameItem = titleItem.findViewById(R.id.issue_game);
            // The game view stays hidden for every theme except 100 with game info.
            gameItem.setVisibility(GONE);
            // All three texts are bound before the theme is checked; applyMargins later hides the
            // empty ones.
            bindModuleText(propertyText, subject.getIssue_property());
            bindModuleText(titleText, subject.getIssue_title());
            bindModuleText(descriptionText, subject.getIssue_description());

            RelativeLayout.LayoutParams propertyTextParams = (RelativeLayout.LayoutParams) propertyText.getLayoutParams();
            RelativeLayout.LayoutParams title2TextParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            RelativeLayout.LayoutParams title3TextParams = (RelativeLayout.LayoutParams) descriptionText.getLayoutParams();
            RelativeLayout.LayoutParams title1ContainerParams = (RelativeLayout.LayoutParams) titleItem.getLayoutParams();
            // Theme 1: the overlay fills the card, the title sits below the property text and the
            // description is pinned to the bottom; line spacing adds 20 px.
            if (subject.getTheme_id() == 1) {

                if (title1ContainerParams == null) {
                    title1ContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } else {
                    title1ContainerParams.width = LayoutParams.MATCH_PARENT;
                    title1ContainerParams.height = LayoutParams.MATCH_PARENT;
                }
                title2TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_1);
                title3TextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                titleText.setLineSpacing(20, 1);
                titleItem.setLayoutParams(title1ContainerParams);
                applyMargins(propertyTextParams, title2TextParams, title3TextParams, subject);
                applyBackground(titleItem, subject);

            } else if (subject.getTheme_id() == 2) {
                if (title1ContainerParams == null) {
                    title1ContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    title1ContainerParams.width = LayoutParams.MATCH_PARENT;
                    title1ContainerParams.height = LayoutParams.WRAP_CONTENT;
                }
                title1ContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                title2TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_1);
                title3TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_2);
                titleText.setLineSpacing(10, 1);
                titleItem.setLayoutParams(title1ContainerParams);
                applyMargins(propertyTextParams, title2TextParams, title3TextParams, subject);
                applyBackground(titleItem, subject);


            } else if (subject.getTheme_id() == 100) {
                if (title1ContainerParams == null) {
                    title1ContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    title1ContainerParams.width = LayoutParams.MATCH_PARENT;
                    title1ContainerParams.height = LayoutParams.WRAP_CONTENT;
                }
                title1ContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                title2TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_1);
                title3TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_2);
                titleText.setLineSpacing(10, 1);
                LinearLayout llRoot = titleItem.findViewById(R.id.ll_root);
                RelativeLayout.LayoutParams gameItemParams = (RelativeLayout.LayoutParams) gameItem.getLayoutParams();
                gameItemParams.addRule(RelativeLayout.BELOW, R.id.tv_title_2);
                gameItem.setLayoutParams(gameItemParams);
                // Without game info the overlay gets a fully transparent background; otherwise the
                // subject's background color and alpha apply.
                if (subject.getGame_info() == null) {
                    gameItem.setVisibility(View.GONE);
                    titleItem.setBackgroundColor(Color.parseColor("#00000000"));


                } else {
                    gameItem.setVisibility(VISIBLE);
                    gameItem.setGameBean(subject.getGame_info());
                    applyBackground(titleItem, subject);

                }

                titleItem.setLayoutParams(title1ContainerParams);
                propertyText.setVisibility(GONE);
                titleText.setVisibility(GONE);
                descriptionText.setVisibility(GONE);

            } else if (subject.getTheme_id() == 3) {
                if (title1ContainerParams == null) {
                    title1ContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    title1ContainerParams.width = LayoutParams.MATCH_PARENT;
                    title1ContainerParams.height = LayoutParams.WRAP_CONTENT;
                }
                title1ContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                title2TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_1);
                title3TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_2);
                titleText.setLineSpacing(20, 1);
                titleItem.setLayoutParams(title1ContainerParams);
                applyMargins(propertyTextParams, title2TextParams, title3TextParams, subject);
                applyBackground(titleItem, subject);
            } else if (subject.getTheme_id() == 4) {
                if (title1ContainerParams == null) {
                    title1ContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    title1ContainerParams.width = LayoutParams.MATCH_PARENT;
                    title1ContainerParams.height = LayoutParams.WRAP_CONTENT;
                }
                title1ContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                title2TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_1);
                title3TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_2);
                titleText.setLineSpacing(10, 1);
                titleItem.setLayoutParams(title1ContainerParams);
                applyMargins(propertyTextParams, title2TextParams, title3TextParams, subject);
                applyBackground(titleItem, subject);
            } else if (subject.getTheme_id() > 4) {
                if (title1ContainerParams == null) {
                    title1ContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    title1ContainerParams.width = LayoutParams.MATCH_PARENT;
                    title1ContainerParams.height = LayoutParams.WRAP_CONTENT;
                }
                title1ContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                title2TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_1);
                title3TextParams.addRule(RelativeLayout.BELOW, R.id.tv_title_2);
                titleText.setLineSpacing(10, 1);
                titleItem.setLayoutParams(title1ContainerParams);
                applyMargins(propertyTextParams, title2TextParams, title3TextParams, subject);
                applyBackground(titleItem, subject);

            }


        }

    }


    /**
     * Applies one text style in order: bold when weight is 1, then text, size and color. The size
     * is divided by 3, scaled by scaledDensity and truncated to whole pixels before
     * DensityUtils.pxToSp, so size 42 at density 3 gives 42 px. Any exception, such as a null
     * format or a color string Color.parseColor rejects, is printed and ends the method, leaving
     * the earlier steps applied.
     */
    private void bindModuleText(TextView view, GameSubject.ModuleFormat format) {
        try {
            if (format.getWeight() == 1) {
                view.getPaint().setFakeBoldText(true);
            }
            view.setText(format.getText());
            float density = getResources().getDisplayMetrics().scaledDensity;
            view.setTextSize(DensityUtils.pxToSp(getContext(), (int) ((format.getSize() / 3 * density))));
            if (!TextUtils.isEmpty(format.getColor()))
                view.setTextColor(Color.parseColor(format.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the subject from the latest setIssue, or null before any.
     */
    @Override
    public GameSubject getIssue() {
        return this.issue;
    }


    /**
     * Stores the card size only; it reaches the card on the next setIssue.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;


    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Sets the background color when one is given, then treats transparence as a percentage and
     * turns it into a 0-255 alpha with integer math: 40 gives 40*255/100 = 102. The alpha applies
     * to whatever background the view already has, including an XML one when no color is given.
     * Failures, such as a missing background or an unparsable color, are ignored without a trace.
     */
    private void applyBackground(View view, GameSubject subject) {
        try {
            if (!TextUtils.isEmpty(subject.getBackground_color()))
                view.setBackgroundColor(Color.parseColor(subject.getBackground_color()));
            view.getBackground().setAlpha(subject.getBackground_transparence() * 255 / 100);
        } catch (Exception e) {
        }
    }

    /**
     * Each margin is divided by 3 before DensityUtils.dpToPx, so a margin of 30 becomes 10 dp.
     */
    private void applyMargins(RelativeLayout.LayoutParams propertyTextParams, RelativeLayout.LayoutParams title2TextParams,
                              RelativeLayout.LayoutParams title3TextParams, GameSubject subject) {

        // A block whose format is null or whose text is empty is hidden and keeps its XML margins.
        if (subject.getIssue_property() != null && !TextUtils.isEmpty(subject.getIssue_property().getText())) {
            propertyTextParams.leftMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_property().getMargin_left() / 3));
            propertyTextParams.topMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_property().getMargin_top() / 3));
            propertyTextParams.bottomMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_property().getMargin_bottom() / 3));
            propertyTextParams.rightMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_property().getMargin_right() / 3));
            propertyText.setLayoutParams(propertyTextParams);
        } else {
            propertyText.setVisibility(GONE);
        }

        if (subject.getIssue_title() != null && !TextUtils.isEmpty(subject.getIssue_title().getText())) {
            titleText.setVisibility(VISIBLE);
            title2TextParams.leftMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_title().getMargin_left() / 3));
            // The title's top margin is used only when the property text has no bottom margin, so
            // the gap between them is not counted twice; a property bottom margin of 12 suppresses
            // it. When the property block is hidden, this checks its XML bottom margin.
            if (propertyTextParams.bottomMargin == 0)
                title2TextParams.topMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_title().getMargin_top() / 3));
            title2TextParams.bottomMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_title().getMargin_bottom() / 3));
            title2TextParams.rightMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_title().getMargin_right() / 3));
            titleText.setLayoutParams(title2TextParams);
        } else {
            titleText.setVisibility(GONE);
        }

        if (subject.getIssue_description() != null && !TextUtils.isEmpty(subject.getIssue_description().getText())) {
            descriptionText.setVisibility(VISIBLE);
            title3TextParams.leftMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_description().getMargin_left() / 3));
            // The same rule one step down: the description's top margin counts only when the title
            // has no bottom margin.
            if (title2TextParams.bottomMargin == 0)
                title3TextParams.topMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_description().getMargin_top() / 3));
            title3TextParams.bottomMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_description().getMargin_bottom() / 3));
            title3TextParams.rightMargin = DensityUtils.dpToPx(getContext(), (float) (subject.getIssue_description().getMargin_right() / 3));
            descriptionText.setLayoutParams(title3TextParams);
        } else {
            descriptionText.setVisibility(GONE);
            // With no description, a title lacking a bottom margin takes the property text's top
            // margin. This changes the params object titleText already holds, so it takes effect
            // on the next layout without another setLayoutParams.
            if (title2TextParams.bottomMargin == 0)
                title2TextParams.bottomMargin = propertyTextParams.topMargin;
        }
    }

    /**
     * Clears nothing; the next setIssue overwrites the stored subject and rebuilds the overlay.
     */
    @Override
    public void reset() {

    }
}
