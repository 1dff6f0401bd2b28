package de.talnolor.utils;

public final class ArrayHelper {

    private ArrayHelper() {
    }

    /**
     * @return the first index of the value in the array, or -1 if it is not there
     */
    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
