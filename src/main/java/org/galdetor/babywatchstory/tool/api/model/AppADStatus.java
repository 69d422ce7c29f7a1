/*
 * Holds one boolean status, false unless set, read through getStatus.
 */
package org.galdetor.babywatchstory.tool.api.model;

public class AppADStatus {
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
