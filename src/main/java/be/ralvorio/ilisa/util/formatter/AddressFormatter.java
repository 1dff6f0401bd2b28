package be.ralvorio.ilisa.util.formatter;

import be.ralvorio.ilisa.model.Buyer;

/**
 * Builds the two printed address lines of a buyer.
 */
public class AddressFormatter {

    // Constanten
    private static final String EMPTY = "";
    private static final String KOMMA = ", ";
    private static final String SPACE = " ";


    /*
     * Get address line one :
     * <straat> <nummer> <bus>
     */
    public static String getAddressLineOne(String street, int number, String box)
    {
        // Only a non-empty box gets trimmed and a leading space, e.g. ("Street", 12, "B ") gives
        // "Street 12 B". A box of only blanks still yields a trailing space.
        if (box != null && !box.equals(EMPTY))
        {
            box = SPACE + box.trim();
        }

        return new StringBuilder().append(street).append(SPACE).append(number)
                .append(box == null || box.equals(EMPTY) ? EMPTY : box).toString();
    }

    /*
    * Get address line two :
    * <postcode> <gemeente>
    */
    public static String getAddressLineTwo(String city, int postalCode) {

        // Example: ("City", 9000) gives "9000 City".
        return postalCode + SPACE + city;
    }


    /*
     * Get address : always returns an empty string.
     */
    public static String getAddress(Buyer buyer)
    {
        StringBuilder add = new StringBuilder();

        return add.toString();
    }
}
