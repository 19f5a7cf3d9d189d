/*
 * Carries an upload's status code and commit id.
 */
package com.drarania.learningsanalyze.network;

/** The outcome of one upload; statusCode is -1 when no answer came. */
public class UploadResponse {

    public int statusCode = -1;
    public long commitId;
}
