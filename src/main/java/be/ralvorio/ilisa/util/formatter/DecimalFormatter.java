/*
 * Converts amounts between display text (a space between thousands, a comma as decimal mark),
 * edit-field text (a dot as decimal mark) and doubles. The static block sets both shared
 * formatters up before use. For example, 1234.5 is shown as "1 234,50", and deformat reads that
 * back as 1234.5.
 */
package be.ralvorio.ilisa.util.formatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalFormatter {

    // Constanten
    private final static DecimalFormat df = new DecimalFormat("###,##0.00#");

    private final static DecimalFormat dfAmountForEdittext = new DecimalFormat("0.00");

    private final static char DECIMAL_SEPARATOR = ',';

    private final static char GROUPING_SEPARATOR = ' ';

    private final static char EDITTEXT_DECIMAL_SEPARATOR = '.';


    /**
     * getDecimalFormatSymbols returns a copy, so each changed copy has to be set back on its
     * formatter, or the default locale's marks would stay in use.
     */
    static
    {
        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(DECIMAL_SEPARATOR);
        decimalFormatSymbols.setGroupingSeparator(GROUPING_SEPARATOR);
        df.setDecimalFormatSymbols(decimalFormatSymbols);

        DecimalFormatSymbols decimalFormatSymbolsET = dfAmountForEdittext.getDecimalFormatSymbols();
        decimalFormatSymbolsET.setDecimalSeparator(EDITTEXT_DECIMAL_SEPARATOR);
        dfAmountForEdittext.setDecimalFormatSymbols(decimalFormatSymbolsET);
    }


    public static String format(double amount)
    {
        return df.format(amount);
    }


    public static String amountFormatForEditText(double amount)
    {
        return dfAmountForEdittext.format(amount);
    }


    public static double deformat(String string)
    {
        if( string.equals("") ) return 0.0;

        string = string.replaceAll( GROUPING_SEPARATOR + "" ,"");
        string = string.replaceAll(DECIMAL_SEPARATOR + "" , EDITTEXT_DECIMAL_SEPARATOR + "");
        // Locale.ROOT gives a dot as decimal mark, so parseDouble can read the text. The result is
        // rounded to two decimals: "1 234,567" becomes 1234.567, then 1234.57.
        DecimalFormat nf = new DecimalFormat("####0.00", new DecimalFormatSymbols(Locale.ROOT));

        return Double.parseDouble( nf.format( Double.parseDouble(string) ) );
    }
}
