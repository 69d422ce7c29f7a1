/*
 * A Realm-stored list of stories identified by id; VideoManager keeps the play history as the list
 * whose id is 1.
 */
package org.galdetor.babywatchstory.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.galdetor.babywatchstory.tool.api.model.StoryModel;

public class PlayList extends RealmObject {
    private int id;
    private RealmList<StoryModel> stories = new RealmList<>();

    public void setId(int id) {
        this.id = id;
    }

    public RealmList<StoryModel> getStories() {
        return stories;
    }
}
