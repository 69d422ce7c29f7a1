/*
 * Lazily creates one shared instance whose public fields hold a selected story, a story to play
 * next, a story type and a history flag.
 */
package org.galdetor.babywatchstory.common;

import org.galdetor.babywatchstory.tool.api.model.StoryModel;
import org.galdetor.babywatchstory.tool.api.model.StoryTypeModel;

public class ParamsManager {
  static ParamsManager mInstance = null;
  public StoryModel storyModel;
  public StoryModel willPlayModel;
  public StoryTypeModel storyTypeModel;
  public boolean isHistory = false;

  private ParamsManager() {

  }

  public static ParamsManager getInstance() {
    // The first call creates the instance, and each later call returns that same object, so field
    // values persist for the process.
    if (mInstance == null) {
      mInstance = new ParamsManager();
    }
    return mInstance;
  }
}
