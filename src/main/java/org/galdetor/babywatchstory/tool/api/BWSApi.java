/*
 * Wraps the story server's endpoints and the story video download. Each request method builds a
 * JSON body by string concatenation and POSTs it through YZLNetwork. It then passes the response
 * to handleReuslt, which checks the status, decrypts the body with YSCipher, parses the JSON,
 * rejects a result of "0" and returns the "data" element. The caller maps that element with Gson
 * and reports to the YZLNetwork.Callback. downloadStory resolves cache paths through VideoManager
 * and saves the zip to a temp file, posting progress to a Handler. It then unzips, takes an mp4
 * and moves it to its cache path.
 */
package org.galdetor.babywatchstory.tool.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.galdetor.babywatchstory.tool.YSConst;
import org.galdetor.babywatchstory.tool.YSTool;
import org.galdetor.babywatchstory.tool.api.model.AppADStatus;
import org.galdetor.babywatchstory.tool.api.model.AppCMTStatus;
import org.galdetor.babywatchstory.tool.api.model.ResponseBaseModel;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.api.model.StoryTypeModel;
import org.galdetor.babywatchstory.tool.cipher.YSCipher;
import org.galdetor.babywatchstory.tool.http.YZLNetwork;
import org.galdetor.babywatchstory.tool.manager.VideoManager;

public class BWSApi {

    public static final String TAG = "BSApi";

    //获取故事分类数据
    public static void getStoryTypeList(StoryTypeModel query, final YZLNetwork.Callback callback) {
        String url = YSConst.RootURL + YSConst.StoryTypePath;
        String body = null;
        // A null query or a type of 0 returns without sending a request and without calling the
        // callback, so the caller hears neither success nor failure. For type 3 the body is
        // {"query":{ "type":3  } }.
        if (query != null && query.getType() != 0) {
            body = "{\"query\":{ \"type\":" + query.getType() + "  } }";
        } else {
            return;
        }

        YZLNetwork.POSTWithURL(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object temp = handleReuslt(response, callback);
                if (temp == null) {
                    // handleReuslt has already reported the failure.
                } else {
                    // Assumes "data" is a JSON array; any other JSON type makes this cast throw
                    // inside the response callback.
                    JsonArray datas = (JsonArray) temp;
                    Gson gson = new Gson();
                    // Gson needs the TypeToken to build a List<StoryTypeModel>. The list is passed
                    // to onSuccess as a plain Object, so the receiver must cast it back.
                    Object storyTypeModels = gson.fromJson(datas, new TypeToken<List<StoryTypeModel>>() {
                    }.getType());
                    callback.onSuccess(storyTypeModels);
                }
            }
        });
    }

    //获取故事列表数据
    public static void getStoryList(StoryModel query, final YZLNetwork.Callback callback) {
        String url = YSConst.RootURL + YSConst.StoryPath;
        String body = null;
        // A null query returns silently with no callback. The getter values are inserted unquoted,
        // so storyId 5, type 2 and subType 1 give {"query":{ "storyId":5,"type":2,"subType":1 } }.
        if (query != null) {
            body = "{\"query\":{ \"storyId\":" + query.getStoryId() + ",\"type\":" + query.getType() + ",\"subType\":" + query.getSubType() + " } }";
        } else {
            return;
        }
        YZLNetwork.POSTWithURL(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object temp = handleReuslt(response, callback);
                if (temp == null) {
                    // handleReuslt has already reported the failure.
                } else {
                    JsonArray datas = (JsonArray) temp;
                    Gson gson = new Gson();
                    Object storyModels = gson.fromJson(datas, new TypeToken<List<StoryModel>>() {
                    }.getType());
                    callback.onSuccess(storyModels);
                }
            }
        });
    }

    //下载处理
    public static void downloadStory(StoryModel model,final DownloadListner listner,final Handler handler){
        // Called on the caller's thread before any path lookup or network work starts.
        listner.onStart();

        // The four VideoManager path lookups run inside a write transaction on the default Realm,
        // which is opened and closed here on the calling thread. The results are captured as
        // finals so the response callback can use them.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        final String destPath= VideoManager.getInstance().getCacheDirPath(model);
        final String tempDirPath=VideoManager.getInstance().getCacheTempDirPath(model);
        final String tempZipFileName=VideoManager.getInstance().getCacheTempZipFilePath(model);
        final String tempFileName=VideoManager.getInstance().getCacheTempFilePath(model);
        realm.commitTransaction();
        realm.close();

        // The URL that is fetched comes from YSCipher.getZipUrl applied to the model's video URL,
        // and the response is handled as a zip archive, not as the mp4 itself.
        String mp4UrlPath=YSCipher.getZipUrl(model.getVideoUrl());
        YZLNetwork.downloadWithUrl(mp4UrlPath, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listner.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // Divisor for the percentage below. With total 10000, after the first
                    // 2048-byte chunk the progress is 2048/10000*100 = 20.48, truncated to 20.
                    final long total = response.body().contentLength();
                    File tempDir = new File(tempDirPath);
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    File tempZipFile = new File(tempZipFileName);
                    if (!tempZipFile.exists()) {
                        tempZipFile.createNewFile();
                    }
                    // The stream is not opened in append mode, so a zip left over from an earlier
                    // attempt is overwritten from the start.
                    fos = new FileOutputStream(tempZipFile);
                    long sum = 0;
                    int lastProgress=0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int progress = (int) ((sum * 1.0f ) /total * 100);
                        // A message is sent only when the whole percentage changes, so there is
                        // about one message per percent. Each message has what=1 and the
                        // percentage in arg1. listner.onProgress is not called here.
                        if(progress!=lastProgress){
                            Log.d("h_bl", "progress=" + progress);
                            Message message=handler.obtainMessage();
                            message.what=1;
                            message.arg1=progress;
                            handler.sendMessage(message);
                        }
                        lastProgress=progress;
                    }
                    // Flushes the buffered bytes before the archive is unzipped. The stream itself
                    // is closed only in the finally block.
                    fos.flush();

                    //进行解压 获取数据
                    VideoManager.getInstance().unZipFile(tempZipFileName);
                    // Strips the last four characters, which turns ".../abc.zip" into ".../abc";
                    // this is where the unzipped files are looked for.
                    String unzipDirPath= tempZipFileName.substring(0,tempZipFileName.length()-4);
                    File unzipDir=new File(unzipDirPath);

                    // If that directory does not exist, listFiles returns null. The
                    // NullPointerException at files.length then falls into the catch block, which
                    // cleans up and reports failure.
                    File[] files=unzipDir.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            // The match is case-sensitive, so a name ending in ".MP4" is skipped.
                            if(name.endsWith(".mp4")){
                                return true;
                            }else{
                                return false;
                            }
                        }
                    });
                    if(files.length==0){
                        YSTool.deleteFile(new File(tempDirPath));
                        listner.onFailure();
                        return;
                    }
                    // Only the first match is used, and listFiles gives no ordering guarantee when
                    // there are several mp4 files.
                    File videoFile=files[0];
                    videoFile.renameTo(new File(tempFileName));

                    // Whether the move succeeds or fails, the temp directory is deleted. The same
                    // is true for the no-mp4 case and the catch block, so every outcome after the
                    // response arrives removes tempDirPath.
                    boolean ret = VideoManager.getInstance().moveTempFileToTargetPath(tempFileName, destPath);
                    if (ret){
                        Log.d("h_bl", "文件下载成功");
                        YSTool.deleteFile(new File(tempDirPath));
                        listner.onComplete();
                    }else{
                        Log.d("h_bl", "文件移动失败");
                        YSTool.deleteFile(new File(tempDirPath));
                        listner.onFailure();
                    }
                } catch (Exception e) {
                    YSTool.deleteFile(new File(tempDirPath));
                    Log.d("h_bl", "文件下载失败");
                    listner.onFailure();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    //返回body数据
    private static Object handleReuslt(Response response, YZLNetwork.Callback callback) {
        // A non-200 status closes the response and reports onFailure with a null exception, so
        // callbacks must accept a null cause.
        if (response.code() != 200) {
            response.close();
            callback.onFailure(null);
            return null;
        } else {

            String temp = null;
            try {
                // bytes() reads the whole body into memory. A null from decrypt is treated as
                // failure just below.
                temp = YSCipher.decrypt(response.body().bytes());
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(e);
                return null;
            }

            if (temp == null) {
                callback.onFailure(null);
                return null;
            }

            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // Malformed text makes parse throw instead of returning null, and an element that is
            // not an object makes getAsJsonObject throw. Neither exception is caught in this
            // method.
            JsonElement json = parser.parse(temp);
            if (json == null) {
                callback.onFailure(null);
                return null;
            }
            JsonObject object = json.getAsJsonObject();
            if (object == null) {
                callback.onFailure(null);
                return null;
            }
            ResponseBaseModel base_resp = gson.fromJson(object, new TypeToken<ResponseBaseModel>() {
            }.getType());
            if (base_resp == null) {
                callback.onFailure(null);
                return null;
            }
            // Only the string "0" in result is treated as failure; any other value counts as
            // success and the "data" member is returned.
            if (base_resp.result.equals("0")) {
                callback.onFailure(null);
                return null;
            }
            return object.get("data");
        }

    }

    /**
     * 获取APP相应的广告开关信息
     */
    public static void getADStatus( final YZLNetwork.Callback callback) {
        String url = YSConst.RootURL + YSConst.ADSwitchPath;
        String body = null;
        Log.v(TAG,YSTool.UMengValue+" "+YSTool.VerstionName);
        // Platform is fixed to "android" and channel and version are quoted strings. Channel "abc"
        // and version "1.2" give {"query":{ "platform":"android","channel":"abc","version":"1.2"}
        // }.
        body = "{\"query\":{ \"platform\":\""+"android"+"\",\"channel\":\""+YSTool.UMengValue+"\",\"version\":\""+YSTool.VerstionName+"\"} }";
        YZLNetwork.POSTWithURL(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object temp = handleReuslt(response, callback);
                if (temp == null) {
                    // handleReuslt has already reported the failure.
                } else {
                    JsonArray datas = (JsonArray) temp;
                    Gson gson = new Gson();
                    List<AppADStatus> adStatusList = gson.fromJson(datas, new TypeToken<List<AppADStatus>>() {
                    }.getType());
                    // Only the first status in the list is delivered. A null or empty list is
                    // reported as a failure with no exception.
                    if(adStatusList!=null&&adStatusList.size()>0){
                        callback.onSuccess(adStatusList.get(0));
                    }else{
                        callback.onFailure(null);
                    }
                }
            }
        });

    }
    /**
     * 获取App评论的开关信息
     */
    public static void getCommentStatus( final YZLNetwork.Callback callback) {
        String url = YSConst.RootURL + YSConst.CMTSwitchPath;
        String body = null;
        // Same body as getADStatus, sent to the comment endpoint.
        body = "{\"query\":{ \"platform\":\""+"android"+"\",\"channel\":\""+YSTool.UMengValue+"\",\"version\":\""+YSTool.VerstionName+"\"} }";
        YZLNetwork.POSTWithURL(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Object temp = handleReuslt(response, callback);
                if (temp == null) {
                    // handleReuslt has already reported the failure.
                } else {
                    JsonArray datas = (JsonArray) temp;
                    Gson gson = new Gson();
                    List<AppCMTStatus> cmtStatusModels = gson.fromJson(datas, new TypeToken<List<AppCMTStatus>>() {
                    }.getType());
                    // As with the ad status, only the first entry is passed on, and an empty
                    // result becomes onFailure(null).
                    if(cmtStatusModels!=null&&cmtStatusModels.size()>0){
                        callback.onSuccess(cmtStatusModels.get(0));
                    }else{
                        callback.onFailure(null);
                    }
                }
            }
        });
    }

    /**
     * downloadStory calls onStart, onFailure and onComplete. onProgress is never called there,
     * because progress goes to the Handler as what=1 messages instead.
     */
    public interface DownloadListner{
        public void onStart();
        public void onProgress(int progress);
        public void onFailure();
        public void onComplete();
    }

}
