/*
 * Holds app-wide mutable static settings. currencySymbol maps the selected currency to its symbol
 * through two arrays that share the same index order.
 */
package garvarel.com.busbooking;

public class Constants {

    public static String baseUrl = "https://api.busbooking.example/";

    public static String user;
    public static String MyPREFERENCES = "MyPref";
    public static int user_id = 4;
    public static double exchange_rate = 1;
    public static String[] currencies = {"XOF", "XAF", "USD", "INR"};
    public static String[] currency_symbols = {"XOF", "XAF", "$", "\u20B9"};
    public static String currency = currencies[0];
    public static boolean first_time = true;

    public static String language = "en";

    /**
     * For example, a currency of "USD" matches index 2 and returns "$"; a code not in currencies
     * falls back to the first symbol.
     */
    public static String currencySymbol() {
        for (int i = 0; i < currencies.length; i++) {
            if (currency.equals(currencies[i])) {
                return currency_symbols[i];
            }
        }
        return currency_symbols[0];
    }
}
