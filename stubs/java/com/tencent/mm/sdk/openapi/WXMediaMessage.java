/*
 * Plain stand-in of the old WeChat SDK's WXMediaMessage: what a share shows.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The shared thing itself. */
    public interface IMediaObject {
    }
}
