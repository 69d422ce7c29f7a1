/*
 * Same shape as AppADStatus: one boolean status, read through getStatus.
 */
package org.galdetor.babywatchstory.tool.api.model;

public class AppCMTStatus {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
