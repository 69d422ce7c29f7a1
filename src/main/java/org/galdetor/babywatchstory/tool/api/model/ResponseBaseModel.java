/*
 * Callers read the public result string directly, with no accessor.
 */
package org.galdetor.babywatchstory.tool.api.model;

/**
 * The envelope of every server answer: result "0" is a failure, and the payload is in "data".
 */
public class ResponseBaseModel {
    public String result;
}
