// Stand-in for the Getui push SDK (com.igexin.sdk): a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
