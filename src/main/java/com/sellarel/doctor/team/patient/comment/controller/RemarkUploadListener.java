/*
 * Receives the remote path of a remark image once its remark has been posted.
 */
package com.sellarel.doctor.team.patient.comment.controller;

public interface RemarkUploadListener {
    void onUploaded(String url);
}
