/*
 * Stand-in for Braze's legacy user profile (com.appboy.AppboyUser): keeps the attributes the app
 * sets on the current user.
 */
package com.appboy;

public final class AppboyUser {
    private final String userId;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;

    AppboyUser(String userId) {
        this.userId = userId;
    }

    public synchronized void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public synchronized void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public synchronized void setEmail(String email) {
        this.email = email;
    }

    public synchronized void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
