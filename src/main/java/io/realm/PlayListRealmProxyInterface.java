/*
 * Declares the get and set pairs that Realm proxies use for a play list's integer id and its story
 * list.
 */
package io.realm;

public interface PlayListRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public io.realm.RealmList<org.galdetor.babywatchstory.tool.api.model.StoryModel> realmGet$stories();
    public void realmSet$stories(io.realm.RealmList<org.galdetor.babywatchstory.tool.api.model.StoryModel> value);
}
