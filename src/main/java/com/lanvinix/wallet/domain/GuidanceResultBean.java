/*
 * Holds the guidance answer as a flag plus two lists, tags and creators. Their ids are what
 * GuidanceRequestBean joins with commas into its tags and kols.
 */
package com.lanvinix.wallet.domain;

import java.util.List;

/**
 * Whether the user has chosen interest tags (isSet 1), and the tags and creators to choose from.
 */
public class GuidanceResultBean {
    /**
     * isSet is kept as an int rather than a boolean, so callers test it against 1.
     */
    private int isSet;
    private List<LabelTag> tags;
    private List<LabelMems> mems;

    public int getIsSet() {
        return isSet;
    }

    public List<LabelTag> getTags() {
        return tags;
    }

    public List<LabelMems> getMems() {
        return mems;
    }

    public static class LabelTag {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Describes one creator on offer; its id is the value that goes into the kols list.
     */
    public static class LabelMems {
        private int id;
        private String name;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
