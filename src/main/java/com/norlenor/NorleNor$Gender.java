package com.norlenor;

/**
 * User gender, stored as the numbers 1, 2 and 3 that the attribute manager accepts.
 */
public enum NorleNor$Gender {
    MALE(1),
    FEMALE(2),
    OTHER(3);

    private final int number;

    NorleNor$Gender(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
