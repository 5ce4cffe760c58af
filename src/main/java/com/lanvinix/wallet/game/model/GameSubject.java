/*
 * Carries the data of one subject card. Each field is private and reached through a getter. Only
 * the id, title, picture, content, function_id and template_id have setters, so share, theme_id,
 * the three ModuleFormat texts, the background and game_info cannot be changed through methods
 * once filled. The card, its ModuleFormat parts and its IssueGame all implement Serializable
 * (IssueGame through GameBean and adds only two strings), so a whole card can be put in an Intent
 * or Bundle.
 */
package com.lanvinix.wallet.game.model;

import java.io.Serializable;

/**
 * A game subject (issue) card: its picture and title, what a tap opens (function_id 1/3 subject, 2 welfare, 4 web page),
 * the card layout (template_id) and title overlay (theme_id with three formatted texts), and the game it shows.
 */
public class GameSubject implements Serializable {
    /**
     * issue_id is a long here but a String in IssueDetailResultBean, so matching a card to its
     * detail needs a conversion.
     */
    private long issue_id;
    private String title;
    private String pic;
    private String content;
    private String share;
    private int function_id;
    private int template_id;
    private int theme_id;
    /**
     * These three are the formatted texts of the title overlay that theme_id picks; each stays
     * null until filled, and a view reading them should check for that.
     */
    private ModuleFormat issue_property;
    private ModuleFormat issue_title;
    private ModuleFormat issue_description;
    private String background_color;
    private int background_transparence;
    /**
     * game_info is the single game the card shows, kept as an IssueGame so its name and publicity
     * come along with the GameBean fields.
     */
    private IssueGame game_info;

    public long getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(long issue_id) {
        this.issue_id = issue_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare() {
        return share;
    }

    public int getFunction_id() {
        return function_id;
    }

    public void setFunction_id(int function_id) {
        this.function_id = function_id;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public ModuleFormat getIssue_property() {
        return issue_property;
    }

    public ModuleFormat getIssue_title() {
        return issue_title;
    }

    public ModuleFormat getIssue_description() {
        return issue_description;
    }

    public String getBackground_color() {
        return background_color;
    }

    public int getBackground_transparence() {
        return background_transparence;
    }

    public IssueGame getGame_info() {
        return game_info;
    }

    /** How one text of a subject card looks: sizes and margins in thirds of a dp, weight 1 = bold, colour "#rrggbb". */
    public static class ModuleFormat implements Serializable {
        private String text;
        /**
         * Size and the four margins are whole numbers in thirds of a dp. For example, a size of 30
         * means 10 dp and a margin of 9 means 3 dp, so a view must divide by 3 (or scale by
         * density/3) before applying them.
         */
        private int size;
        private int weight;
        private String color;
        private int margin_left;
        private int margin_top;
        private int margin_right;
        private int margin_bottom;

        public String getText() {
            return text;
        }

        public int getSize() {
            return size;
        }

        public int getWeight() {
            return weight;
        }

        public String getColor() {
            return color;
        }

        public int getMargin_left() {
            return margin_left;
        }

        public int getMargin_top() {
            return margin_top;
        }

        public int getMargin_right() {
            return margin_right;
        }

        public int getMargin_bottom() {
            return margin_bottom;
        }
    }
}
