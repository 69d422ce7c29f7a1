/*
 * Holds the server address, the endpoint paths and the ad placement IDs; BWSApi builds each
 * request URL by joining RootURL with one of the paths every time it sends a request.
 */
package org.galdetor.babywatchstory.tool;

public class YSConst {
    /**
     * Not final, so assigning it at run time changes the URL of every request BWSApi builds after
     * that, since the URLs are not cached.
     */
    public static String RootURL = "http://api.example:3002";

    //故事分类
    public static String StoryTypePath = "/babywatchstory/story/getstorytypes";
    //故事列表
    public static String StoryPath = "/babywatchstory/story/getstories";

    //APP广告功能开关接口
    public static final String ADSwitchPath = "/babywatchstory/ad/getadstatus";

    //APP评论功能开关接口
    public static final String CMTSwitchPath = "/babywatchstory/comment/getcmtstatus";


    /***************广告ID***************/
    public static final String AD_APPID="YOUR_AD_APP_ID";
    public static final String AD_GXYS="YOUR_AD_GXYS_ID";

    //故事视频广告位
    public static final String AD_STOROYYS="YOUR_AD_VIDEO_ID";

    //开屏广告位
    public static final String AD_SPLASH="YOUR_AD_SPLASH_ID";

    public static final String AD_GSYS="YOUR_AD_GSYS_ID";

    public static final String AD_ERGEYS="YOUR_AD_ERGEYS_ID";

    //视频广告位
    public static final String AD_VideoYS="YOUR_AD_VIDEO_ID";

}
