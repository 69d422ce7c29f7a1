/*
 * Declares Realm proxy get and set pairs for each stored story field: a boxed integer id, type and
 * subType, image and video URL strings, a name, and a cached flag.
 */
package io.realm;

public interface StoryModelRealmProxyInterface {
    public Integer realmGet$storyId();
    public void realmSet$storyId(Integer value);
    public String realmGet$img_url();
    public void realmSet$img_url(String value);
    public boolean realmGet$isCached();
    public void realmSet$isCached(boolean value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Integer realmGet$subType();
    public void realmSet$subType(Integer value);
    public Integer realmGet$type();
    public void realmSet$type(Integer value);
    public String realmGet$video_url();
    public void realmSet$video_url(String value);
}
