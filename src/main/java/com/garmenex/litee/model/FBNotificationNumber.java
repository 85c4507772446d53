/*
 * Value object that holds three counts: messages, notifications and friend requests. The
 * no-argument constructor starts all three at zero; the friend request count gets zero as the Java
 * field default. toString prints each count on its own line.
 */
package com.garmenex.litee.model;

public class FBNotificationNumber {

    private int numberMessages;
    private int numberNotifications;
    private int numberFriendRequest;

    public FBNotificationNumber() {
        numberMessages = 0;
        numberNotifications = 0;
    }

    /**
     * The parameters come in the order friend requests, messages, notifications, which differs
     * from the field order, so callers must pass them in this order.
     */
    public FBNotificationNumber(int numberFriendRequest, int numberMessages, int numberNotifications) {
        this.numberFriendRequest = numberFriendRequest;
        this.numberMessages = numberMessages;
        this.numberNotifications = numberNotifications;
    }

    public int getNumberMessages() {
        return numberMessages;
    }

    public void setNumberMessages(int numberMessages) {
        this.numberMessages = numberMessages;
    }

    public int getNumberNotifications() {
        return numberNotifications;
    }

    public void setNumberNotifications(int numberNotifications) {
        this.numberNotifications = numberNotifications;
    }

    public int getNumberFriendRequest() {
        return numberFriendRequest;
    }

    public void setNumberFriendRequest(int numberFriendRequest) {
        this.numberFriendRequest = numberFriendRequest;
    }

    @Override
    public String toString() {
        return "numberFriendRequest: " + getNumberFriendRequest()
                + "\nnumberMessages: " + getNumberMessages()
                + "\nnumberNotifications: " + getNumberNotifications();
    }

}
