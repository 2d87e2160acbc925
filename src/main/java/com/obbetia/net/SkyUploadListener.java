/*
 * Upload progress, reported either as done and total lengths or as percent, speed and remaining
 * time.
 */
package com.obbetia.net;

public interface SkyUploadListener
{
    public void onUploaded(double completeLen, double TotalLen);
    public void onUploaded(double CompletePerc, double TaskSpeed, int restTime);
    void onFinished(String result);
    void onFailed(String errMsg);
}
