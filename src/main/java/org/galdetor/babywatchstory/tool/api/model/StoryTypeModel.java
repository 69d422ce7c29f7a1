/*
 * One story category with its title, story count and picture. Its fields match the JSON keys, and
 * a missing count reads 0.
 */
package org.galdetor.babywatchstory.tool.api.model;

public class StoryTypeModel {
    private Integer type;
    private String title;
    private int count;
    private String image_url;

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getImage_url() {
        return image_url;
    }
}
