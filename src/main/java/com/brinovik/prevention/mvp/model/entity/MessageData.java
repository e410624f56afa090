package com.brinovik.prevention.mvp.model.entity;

/**
 * One message category of the message centre: its id and name, the unread total and the latest
 * message.
 */
public class MessageData {
    private Integer total;
    private String classify;
    private int classifyId;
    private MessageBean messageInfo;

    public Integer getTotal() { return total; }
    public String getClassify() { return classify; }
    public int getClassifyId() { return classifyId; }
    public MessageBean getMessageInfo() { return messageInfo; }

    public void setTotal(Integer total) { this.total = total; }
    public void setClassify(String classify) { this.classify = classify; }
    public void setClassifyId(int classifyId) { this.classifyId = classifyId; }
    public void setMessageInfo(MessageBean messageInfo) { this.messageInfo = messageInfo; }
}
