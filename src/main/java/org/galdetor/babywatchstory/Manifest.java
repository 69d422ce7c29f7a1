/*
 * Holds the app's custom permission name as a string constant.
 */
package org.galdetor.babywatchstory;

public final class Manifest {
  public final static class permission {
    public static final String babywatchstory = "getui.permission.GetuiService.org.galdetor.babywatchstory";
  }
}
