/*
 * A Realm-stored story whose field names match the JSON keys that TestSupport.story builds, so
 * Gson fills them by name. isCached never appears in that JSON and starts false. The boxed Integer
 * fields are null when their key is absent.
 */
package org.galdetor.babywatchstory.tool.api.model;

import io.realm.RealmObject;

/**
 * A story as the server sends it; isCached is the app's own flag for a downloaded video.
 */
public class StoryModel extends RealmObject {
    private Integer storyId;
    private String img_url;
    private boolean isCached;
    private String name;
    private Integer subType;
    private Integer type;
    private String video_url;

    public Integer getStoryId() {
        return storyId;
    }

    public String getImgUrl() {
        return img_url;
    }

    public boolean getIsCached() {
        return isCached;
    }

    public void setIsCached(boolean isCached) {
        this.isCached = isCached;
    }

    public Integer getSubType() {
        return subType;
    }

    public Integer getType() {
        return type;
    }

    public String getVideoUrl() {
        return video_url;
    }
}
