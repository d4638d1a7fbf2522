/*
 * Mutable result pairing an admissible flag, false by default, with a message that stays null
 * until set.
 */
package com.zenvevex.checkinapp.model;

public class Admissibility {

    private boolean admissible;
    private String message;

    public boolean isAdmissible() {
        return admissible;
    }

    public void setAdmissible(boolean admissible) {
        this.admissible = admissible;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
