package com.lanvinix.wallet.domain;

/**
 * One block of a comment's content: its display type (ContentBlocks.TYPE_*) and its text or picture.
 */
public class CommentBean {
    private String displayType;
    private String editorialCopy;
    private Artwork artwork;

    public static class Artwork {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getEditorialCopy() {
        return editorialCopy;
    }

    public Artwork getArtwork() {
        return artwork;
    }
}
