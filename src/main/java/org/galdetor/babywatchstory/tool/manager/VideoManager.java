/*
 * Keeps the play history in Realm and manages the files behind cached videos. The history is the
 * PlayList with id 1, created on its first lookup. The paths line up for a download in three
 * steps: the zip goes to the temp zip path, unZipFile extracts it beside itself, and
 * moveTempFileToTargetPath puts the video in the video folder, where isCached looks for it.
 * getCache and clearCache measure and delete only that video folder and leave temp alone.
 */
package org.galdetor.babywatchstory.tool.manager;

import io.realm.Realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.galdetor.babywatchstory.model.PlayList;
import org.galdetor.babywatchstory.tool.YSTool;
import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.cache.GlideCacheUtil;

/**
 * The history playlist and the video cache. A story's video is cached at video/ID.mp4 under the
 * app's storage folder; a download works in temp/ID/ (the zip ID.zip, unzipped into ID/, and the
 * video taken out of it as ID.mp4).
 */
public class VideoManager {
    static final int HISTORY_PLAYLIST_ID = 1;
    private static VideoManager mInstance;

    /**
     * Lazily created and synchronized, so concurrent first calls still get one instance.
     */
    public static synchronized VideoManager getInstance() {
        if (mInstance == null) {
            mInstance = new VideoManager();
        }
        return mInstance;
    }

    /**
     * Finds the history playlist, creating it on first use.
     */
    public PlayList getHistoryPlayList() {
        Realm realm = Realm.getDefaultInstance();
        // findFirst returns null when no list has id 1, and the list is then created inside a
        // write transaction.
        PlayList playList = realm.where(PlayList.class).equalTo("id", HISTORY_PLAYLIST_ID).findFirst();
        if (playList == null) {
            realm.beginTransaction();
            playList = realm.createObject(PlayList.class);
            playList.setId(HISTORY_PLAYLIST_ID);
            realm.commitTransaction();
        }
        realm.close();
        return playList;
    }

    public void removeAllHistoryVideo() {
        PlayList playList = getHistoryPlayList();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Clearing the RealmList drops only the links; the StoryModel objects stay stored. The
        // change must happen inside the transaction.
        playList.getStories().clear();
        realm.commitTransaction();
        realm.close();
    }

    public boolean isCached(StoryModel model) {
        // Only the final file in the video folder counts, so a download still in temp is not
        // cached yet.
        return new File(getCacheDirPath(model)).exists();
    }

    private File getVideoDir() {
        return new File(YSTool.context.getFilesDir(), "video");
    }

    /**
     * The path of the story's cached video.
     */
    public String getCacheDirPath(StoryModel model) {
        // Example: storyId 7 gives filesDir/video/7.mp4, and the temp paths are
        // filesDir/temp/7/7.zip and filesDir/temp/7/7.mp4.
        return new File(getVideoDir(), model.getStoryId() + ".mp4").getPath();
    }

    public String getCacheTempDirPath(StoryModel model) {
        return new File(new File(YSTool.context.getFilesDir(), "temp"), String.valueOf(model.getStoryId())).getPath();
    }

    public String getCacheTempZipFilePath(StoryModel model) {
        return new File(getCacheTempDirPath(model), model.getStoryId() + ".zip").getPath();
    }

    public String getCacheTempFilePath(StoryModel model) {
        return new File(getCacheTempDirPath(model), model.getStoryId() + ".mp4").getPath();
    }

    /**
     * Extracts the zip into the folder named as the zip without ".zip".
     */
    public void unZipFile(String zipPath) throws IOException {
        // Drops the last four characters, so the path must end in ".zip"; for example,
        // temp/7/7.zip unzips into temp/7/7/.
        File dest = new File(zipPath.substring(0, zipPath.length() - 4));
        byte[] buf = new byte[8192];
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
                File file = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // The parent folders are made first because a zip may list a file before its
                // folder entry, or without one.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy reads the current entry to its end before getNextEntry moves on; all
                    // entries share the 8 KB buffer.
                    copy(zis, out, buf);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        for (int len = in.read(buf); len != -1; len = in.read(buf)) {
            out.write(buf, 0, len);
        }
    }

    public boolean moveTempFileToTargetPath(String tempPath, String targetPath) {
        File target = new File(targetPath);
        // Creates the video folder first, since clearCache deletes it. renameTo reports failure as
        // false rather than by throwing.
        target.getParentFile().mkdirs();
        return new File(tempPath).renameTo(target);
    }

    /**
     * The size of the cached videos, formatted as GlideCacheUtil formats the image cache.
     */
    public String getCache() {
        GlideCacheUtil util = GlideCacheUtil.getInstance();
        return util.getFormatSize(util.getFolderSize(getVideoDir()));
    }

    public void clearCache() {
        YSTool.deleteFile(getVideoDir());
    }
}
