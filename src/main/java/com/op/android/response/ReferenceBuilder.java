/*
 * Builds a reference string from a fixed prefix and the client number, fitted to five characters.
 */
package com.op.android.response;

class ReferenceBuilder {

    private static String clientNumber = "122";


    static String buildReference() {
        if (clientNumber.equals("")) {
            clientNumber = "00DEV";
        }
        // "%5.5s" right-aligns the value and cuts it to five characters, and the spaces become
        // zeros: "122" gives "IAOGA00122".
        return "IAOGA"+String.format("%5.5s", clientNumber).replace(' ', '0');
    }

}
