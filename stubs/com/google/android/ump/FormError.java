// Stand-in for the User Messaging Platform SDK's FormError: an error carrying its message.
package com.google.android.ump;

public class FormError {
    private final String message;

    FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
